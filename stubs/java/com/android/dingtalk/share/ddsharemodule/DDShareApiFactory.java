// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): no SDK and no
// network. DingTalk counts as installed when its package is on the device; sendReq hands the message text to it
// with a plain ACTION_SEND and then, as DingTalk would, starts the app's <package>.ddshare.DDShareActivity with
// the result, which handleIntent passes to the app's IDDAPIEventHandler.
package com.android.dingtalk.share.ddsharemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
    private static final String DD_PACKAGE = "com.alibaba.android.rimet";
    private static final String EXTRA_ERR_CODE = "ddshare_err_code";

    /**
     * The appId and checkSignature arguments are ignored here, while the real SDK uses the app id
     * when talking to DingTalk.
     */
    public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                // This is the same as isDDAppInstalled here, while the real check also asks
                // whether the installed DingTalk supports the share API.
                return isDDAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendMessageToDD.Req) || !isDDAppInstalled()) {
                    return false;
                }
                DDMediaMessage message = ((SendMessageToDD.Req) req).mMediaMessage;
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{message.mTitle, message.mContent,
                        message.mMediaObject instanceof DDWebpageMessage ? ((DDWebpageMessage) message.mMediaObject).mUrl : null,
                        message.mMediaObject instanceof DDImageMessage ? ((DDImageMessage) message.mMediaObject).mImagePath : null}) {
                    if (part != null && part.length() > 0) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(DD_PACKAGE)
                        .putExtra(Intent.EXTRA_TEXT, text.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int errCode = BaseResp.ErrCode.ERR_OK;
                try {
                    context.startActivity(send);
                } catch (ActivityNotFoundException e) {
                    errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                }
                Intent result = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".ddshare.DDShareActivity")
                        .putExtra(EXTRA_ERR_CODE, errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(result);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

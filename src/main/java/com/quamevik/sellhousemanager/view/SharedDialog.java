/*
 * Shows a share sheet pinned to the bottom of the screen for one ShareEntity and sends each button
 * to a target: WEIXIN chat, WEIXIN_CIRCLE, QQ and QZONE through the Umeng ShareAction, a clipboard
 * copy, and DingTalk through its own share API. onCreate calls init, which builds the views and
 * one UMImage that all four Umeng targets reuse, so the entity must come from a constructor before
 * the dialog is shown. Each Umeng callback shows a toast and closes the sheet. On success it also
 * tells an optional MyWebView page through statisticsShare and, when the entity has a share id,
 * logs a banner_share event. The DingTalk click stores its API object in a field, and
 * sendWebPageMessage then reads it.
 */
package com.quamevik.sellhousemanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.widget.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wbtech.ums.UmsAgent;

/**
 * A bottom-sheet dialog whose rows each start one share route for the entity given at
 * construction.
 */
public class SharedDialog extends Dialog {
    private static final String ARG_SHARE = "share";
    /**
     * The six clickable rows of the fragment_share layout, bound in init and given click listeners
     * there.
     */
    private LinearLayout llWeixin,llWeinxinFriend,llQQ,llQQZone,llCopy,llDD;
    /**
     * Used for inflation, toasts, resources and SDK calls, and cast to Activity by the four Umeng
     * handlers, so those buttons need an Activity here.
     */
    private Context mContent;
    private ShareEntity shareEntity;
    /**
     * Built once in init from the entity's image type and passed as media to every ShareAction.
     */
    private UMImage image;
    /**
     * Page that is told about successful shares. The two-argument constructor leaves it null,
     * which makes statisticsShare do nothing.
     */
    private MyWebView webView;
    /**
     * Created again on each DingTalk click and read afterwards by sendWebPageMessage.
     */
    private IDDShareApi iddShareApi;
    /**
     * Use this form when no web page needs to hear about share results.
     */
    public SharedDialog(Context context,ShareEntity shareEntity) {
        super(context);
        this.mContent = context;
        this.shareEntity = shareEntity;
    }

    /**
     * Use this form when the hosting page should get msg_success calls after a share.
     */
    public SharedDialog(Context context,ShareEntity shareEntity,MyWebView webView) {
        super(context);
        this.mContent = context;
        this.shareEntity = shareEntity;
        this.webView = webView;
    }

    public SharedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SharedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the share image exist only after this first creation, not when the dialog
        // object is made.
        init();
    }

    private void init() {
        Window w = getWindow();
        // 下对齐
        w.setGravity(Gravity.BOTTOM);
        // 设置边距
        w.getDecorView().setPadding(0, 0, 0, 0);
        // 设置窗体宽度
        WindowManager.LayoutParams lp = w.getAttributes();
        // Full width and height that fits the content, together with bottom gravity and zero decor
        // padding, make the sheet span the bottom edge of the screen.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        // Inflated with no parent, so the window attributes set above decide the sheet's size.
        View view = LayoutInflater.from(mContent).inflate(R.layout.fragment_share, null);
        w.setContentView(view);
        // A null background removes the default dialog frame, so only the inflated layout shows.
        w.setBackgroundDrawable(null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeinxinFriend = (LinearLayout) view.findViewById(R.id.ll_weinxin_friend);
        llQQ = (LinearLayout) view.findViewById(R.id.ll_qq);
        llQQZone = (LinearLayout) view.findViewById(R.id.ll_qqZone);
        llCopy = (LinearLayout) view.findViewById(R.id.ll_copy);
        llDD= (LinearLayout) view.findViewById(R.id.ll_dd);
        // Image type codes: 1 means imageUrl is a remote URL, 2 means it is a resource id as text,
        // and 3 means it is a local file path.
        switch (shareEntity.getImageType()) {
            case 1:  //url
                image = new UMImage(mContent, shareEntity.getImageUrl());
                break;
            case 2:  //res
                // imageUrl holds the decimal text of a resource id. For example, "123" becomes 123
                // through Integer.valueOf and is then decoded into a bitmap.
                image = new UMImage(mContent, BitmapFactory.decodeResource(mContent.getResources(), Integer.valueOf(shareEntity.getImageUrl())));
                break;
            case 3:  //local
                // imageUrl is read as a file path and decoded from storage.
                image = new UMImage(mContent, BitmapFactory.decodeFile(shareEntity.getImageUrl()));
                break;
        }
        // 1、微信分享
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WEIXIN is not installed, the click does nothing and shows no toast, unlike
                // the QQ rows.
                if (UMShareAPI.get(mContent).isInstall((Activity) mContent,SHARE_MEDIA.WEIXIN)) {
                    new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent, " 分享成功", Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        // The sheet is closed only if it is still showing when the
                                        // result comes back from the other app.
                                        dismiss();
                                    }
                                    // On success the page is told the type "Weixin", and only
                                    // after a success, not after an error or a cancel.
                                    statisticsShare(webView, "Weixin");
                                    if(!TextUtils.isEmpty(shareEntity.getShareId())){
                                        // The event label joins the platform and the share id. For
                                        // example, id "42" gives "Weixin_42". When the id is null
                                        // or empty, no event is logged.
                                        UmsAgent.onEvent(mContent,"banner_share","Weixin_" + shareEntity.getShareId(),1);
                                    }

                                }
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Toast.makeText(mContent, " 分享失败", Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent, " 取消分享", Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }

                            })
                            .withTitle(shareEntity.getShareTitle())
                            .withText(shareEntity.getShareContent())
                            .withTargetUrl(shareEntity.getShareUrl())
                            .withMedia(image)
                            .share();
                }
            }
        });

        // 2、微信朋友圈分享
        llWeinxinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check uses the WEIXIN constant while the target platform is
                // WEIXIN_CIRCLE, so the same app gates both rows.
                if (UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.WEIXIN)) {
                    new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent, " 分享成功", Toast.LENGTH_SHORT).show();
                                    // Here the page is told "WeixinSpace" before the sheet closes.
                                    // The label below uses the same prefix, for example
                                    // "WeixinSpace_42".
                                    statisticsShare(webView, "WeixinSpace");
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                    if(!TextUtils.isEmpty(shareEntity.getShareId())){
                                        UmsAgent.onEvent(mContent,"banner_share","WeixinSpace_" + shareEntity.getShareId(),1);
                                    }
                                }
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Toast.makeText(mContent, " 分享失败", Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent, " 取消分享", Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                            })
                            .withTitle(shareEntity.getShareTitle())
                            .withText(shareEntity.getShareContent())
                            .withTargetUrl(shareEntity.getShareUrl())
                            .withMedia(image)
                            .share();
                }
            }
        });

        // 3、QQ分享
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the WEIXIN rows, a missing QQ gives the user a toast asking them to
                // install it.
                if (UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.QQ)) {
                    new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    if(!TextUtils.isEmpty(shareEntity.getShareId())){
                                        // The label is "QQ_" plus the share id, and it is logged
                                        // only when the id is not empty.
                                        UmsAgent.onEvent(mContent,"banner_share","QQ_" + shareEntity.getShareId(),1);
                                    }
                                        statisticsShare(webView, "QQ");
                                    // The toast begins with the SHARE_MEDIA value's string form,
                                    // so it names the platform that answered.
                                    Toast.makeText(mContent,share_media+" 分享成功",Toast.LENGTH_SHORT).show();
                                    Log.d("share",share_media+" 分享成功");
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Toast.makeText(mContent,share_media+" 分享失败",Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent,share_media+" 取消分享",Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                            })
                            .withTitle(shareEntity.getShareTitle())
                            .withText(shareEntity.getShareContent())
                            .withTargetUrl(shareEntity.getShareUrl())
                            .withMedia(image)
                            .share();
                } else {
                    Toast.makeText(mContent, " 请安装QQ",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 4、qq空间分享
        llQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QZONE row is gated by the QQ install check, as is the QQ row above.
                if (UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.QQ)) {
                    new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    if(!TextUtils.isEmpty(shareEntity.getShareId())){
                                        // The label uses the "QQSpace" prefix, and the page
                                        // notification below sends the same type.
                                        UmsAgent.onEvent(mContent,"banner_share","QQSpace_" + shareEntity.getShareId(),1);
                                    }
                                    statisticsShare(webView,"QQSpace");
                                    Toast.makeText(mContent,share_media+" 分享成功",Toast.LENGTH_SHORT).show();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Toast.makeText(mContent,share_media+" 分享失败",Toast.LENGTH_SHORT).show();
                                    // The error and cancel paths here call dismiss without a
                                    // showing check.
                                    dismiss();
                                }
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(mContent,share_media+" 取消分享",Toast.LENGTH_SHORT).show();
                                    dismiss();
                                }
                            })
                            .withTitle(shareEntity.getShareTitle())
                            .withText(shareEntity.getShareContent())
                            .withTargetUrl(shareEntity.getShareUrl())
                            .withMedia(image)
                            .share();
                } else {
                    Toast.makeText(mContent, " 请安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // 5、复制
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the share URL with outer whitespace trimmed. There is no install check
                // and no callback, so success is reported at once and the page is told "LinkCopy".
                copy(shareEntity.getShareUrl(),mContent);
                statisticsShare(webView, "LinkCopy");
                Toast.makeText(mContent,"复制成功",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // 6、钉钉分享
        llDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new API object is made on each click from the app id string and stored in the
                // field that sendWebPageMessage uses.
                iddShareApi = DDShareApiFactory.createDDShareApi(mContent,"YOUR_DINGTALK_APP_ID",true);
                boolean isDDInstslled = iddShareApi.isDDAppInstalled();
                boolean supportAPI  = iddShareApi.isDDSupportAPI();
                // The install check comes first, so a missing app shows "install" even if the API
                // would also be unsupported.
                if (!isDDInstslled) {
                    Toast.makeText(mContent, "请先安装钉钉", Toast.LENGTH_SHORT).show();
                } else if (!supportAPI) {
                    Toast.makeText(mContent, "当前版本不支持分享", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is sent and the sheet closes at once. No DingTalk result is
                    // handled here, so this path gives no toast, statistics or event.
                    sendWebPageMessage();
                    dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet, with no toast or statistics.
                dismiss();
            }
        });
    }

    /**
     * Tells the hosting page which route succeeded by running its msg_success function. Without a
     * webView it does nothing.
     */
    private void statisticsShare(MyWebView webView, String shareType) {
        if (webView != null) {
            // Builds a javascript: URL. For example, shareType "QQ" gives
            // javascript:msg_success('QQ'), which calls that function in the loaded page.
            webView.loadUrl("javascript:msg_success('" + shareType + "')");
        }
    }

    /**
     * 复制功能
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //设置需要复制带文字信息
        cmb.setText(content.trim());
    }


    /**
     * 发送网页到钉钉消息
     */
    private void sendWebPageMessage() {
        // The share URL is wrapped as a webpage object. The media message then carries the title,
        // content and thumbnail around it.
        DDWebpageMessage webpageObject = new DDWebpageMessage();
        webpageObject.mUrl = shareEntity.getShareUrl();

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageObject;
        mediaMessage.mTitle = shareEntity.getShareTitle();
        mediaMessage.mContent = shareEntity.getShareContent();
        // Only type 2 is decoded into a bitmap. Types 1 and 3 both pass imageUrl as the thumbnail
        // URL, so a type 3 file path goes into mThumbUrl as it is.
        if (shareEntity.getImageType() == 2) {  //res
            mediaMessage.setThumbImage(BitmapFactory.decodeResource(mContent.getResources(), Integer.valueOf(shareEntity.getImageUrl())));
        } else {  //url
            mediaMessage.mThumbUrl = shareEntity.getImageUrl();
        }

        // The request only wraps the media message built above.
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // Depends on iddShareApi from the DingTalk click handler. The method is called only there,
        // after both the install check and the API check pass.
        iddShareApi.sendReq(req);
    }

}

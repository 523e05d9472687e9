/*
 * Shows the app's QR code screen, with a "分享" (share) button on the title bar's right side that
 * opens a share dialog. Tapping it logs an analytics event and fills a ShareEntity from string
 * resources and a mipmap. It then opens SharedDialog with that entity. Activity results are handed
 * on to the Umeng share API so that shares started from the dialog can finish.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.umeng.socialize.UMShareAPI;

public class QrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

    private void initView() {
        setTitle("APP二维码");
        setRightTilteText("分享");
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // The analytics event is logged before the payload is built, so it counts taps
                // even if sharing is later cancelled.
                StatisticsUtil.businessEvent(QrCodeActivity.this, "我的", "APP下载二维码-分享");
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setShareUrl(getResources().getString(R.string.qr_share_url));
                shareEntity.setImageType(2);
                shareEntity.setShareContent(getResources().getString(R.string.qr_share_content));
                shareEntity.setShareTitle(getResources().getString(R.string.qr_share_title));
                // ShareEntity takes the image as text, so the drawable's resource id is passed as
                // its decimal string.
                shareEntity.setImageUrl(R.mipmap.qr_icon + "");
                SharedDialog sharedDialog = new SharedDialog(QrCodeActivity.this, shareEntity);
                // The title feature must be requested before the dialog's content is set, which is
                // why this runs before show().
                sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharedDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forward, results that come back from other apps after a share would never
        // reach the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

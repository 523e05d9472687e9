/*
 * Shows a centered, full-width popup with an image loaded by Glide from mImgUrl and a close
 * button. Tapping the image opens BannerWebActivity on mUrl, but only when that URL is non-empty
 * and mIsClick is 1. Both ways of dismissing first save mBannerId under the "bannerId" preference
 * key. Only the five-argument constructor fills the fields that initView reads.
 */
package com.quamevik.sellhousemanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class IndexDialog extends Dialog {
    private Context mContext;
    /**
     * mImgUrl is the picture shown; mUrl is the page opened on tap and is ignored when empty.
     */
    private String mImgUrl, mUrl;
    /**
     * Only the value 1 enables the image tap; any other value makes the tap do nothing.
     */
    private int mIsClick;  //判断是否可以点击
    private String mBannerId;//广告ID

    public IndexDialog(@NonNull Context context, String imgurl, String weburl, String bannerId, int isClick) {
        super(context);
        this.mContext = context;
        this.mImgUrl = imgurl;
        this.mUrl = weburl;
        this.mBannerId = bannerId;
        this.mIsClick = isClick;
    }

    public IndexDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected IndexDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs once, when the dialog is first created and before it is displayed.
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Removing the decor padding, together with the MATCH_PARENT width set below, lets the
        // content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // An alpha just under 1 keeps the dialog nearly opaque.
        params.alpha = 0.99f;
        window.setAttributes(params);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_index, null);
        window.setContentView(view);
        // A null background drops the default dialog frame, so only the inflated layout is drawn.
        window.setBackgroundDrawable(null);
        final ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        // Glide loads the image asynchronously, so the view may be blank until the load finishes.
        Glide.with(mContext)
                .load(mImgUrl)
                .into(ivLogo);

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both a non-empty URL and a flag of exactly 1 are required; otherwise the tap is
                // ignored and the dialog stays open.
                if (!TextUtils.isEmpty(mUrl) && mIsClick == 1) {
                    // The banner ID is saved before leaving, the same as on close, so both exits
                    // leave the same preference value.
                    SharedPreferenceUtil.setValue(mContext,"bannerId",mBannerId);
                    Intent intent = new Intent(mContext, BannerWebActivity.class);
                    intent.putExtra("url", mUrl);
                    // The web activity receives the URL and a title of a single space.
                    intent.putExtra("title", " ");
                    mContext.startActivity(intent);
                    // Dismissing after starting the activity keeps the popup from remaining when
                    // the user returns.
                    dismiss();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SharedPreferenceUtil.setValue(mContext,"bannerId",mBannerId);
                IndexDialog.this.dismiss();
            }
        });



    }
}

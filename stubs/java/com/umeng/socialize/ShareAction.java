// Stand-in for UMeng share 6.x (com.umeng.socialize, not served): share() hands title, text, link and image URL
// to the platform's app with a plain ACTION_SEND (no SDK, no network) and then reports onResult, or onError
// when the app is not there, to the listener on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public void share() {
        StringBuilder content = new StringBuilder();
        for (String part : new String[]{mText, mTargetUrl, mMedia == null ? null : mMedia.getImageUrl()}) {
            if (part != null && part.length() > 0) {
                content.append(content.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(mPlatform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        Throwable error = null;
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            error = e;
        }
        final Throwable result = error;
        // The listener gets onResult as soon as the other app opens and never gets onCancel; the
        // SDK reports after the share ends and calls onCancel when the user backs out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (result == null) {
                    mListener.onResult(mPlatform);
                } else {
                    mListener.onError(mPlatform, result);
                }
            }
        });
    }
}

/*
 * Shows a full-width overlay on an activity's window that covers the screen below an anchor view.
 * The overlay switches between a loading animation, a network or server error with a reload
 * button, and an empty-data message. The show methods that take an anchor, and showNoData, attach
 * a wrapper layout to the window's decor view if it is not already there, with the content height
 * set to the screen height minus the anchor's bottom edge. They then flip visibility between the
 * loading and error sub-views and fill the error texts. closeLoading stops the animation and
 * detaches the wrapper, so the next show call measures the anchor again. The anchor is kept in a
 * field, so showNoData and showErrorResultCode reuse the last one given.
 */
package com.quamevik.sellhousemanager.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LoadingHelper {


    /**
     * Wrapper added to the decor view at full screen height; loadingLayout sits at its bottom, so
     * the band above the anchor's bottom edge stays uncovered.
     */
    private LinearLayout viewParent;

    /**
     * Set by startAnim and kept so stopAnim can stop it; null until the first startAnim.
     */
    private AnimationDrawable animationDrawable;

    private ViewGroup decorView;
    /**
     * Inflated loading-and-error layout; viewLoading and viewNetError are its two sub-views, and
     * the show methods keep exactly one of them visible.
     */
    private View loadingLayout;

    private View viewLoading;
    private View viewNetError;
    private DisplayMetrics displayMetrics;

    /**
     * Last anchor given to a show method; the overlay starts at this view's bottom edge, and a
     * null anchor gives the overlay the whole screen height.
     */
    private View anchorView = null;
    private OnNetRetryListener onNetRetryListener;



    /**
     * Attached to the reload button in showError; reports the click to VdsAgent, then forwards it
     * to the retry listener if one has been set.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (onNetRetryListener!=null){
                onNetRetryListener.onRetry();
            }
        }
    };

    /**
     * Reads the decor view and screen metrics and inflates the layout once; nothing is attached to
     * the window until a show method runs.
     */
    public LoadingHelper(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        viewParent = new LinearLayout(activity);
        viewParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels));
        loadingLayout = LayoutInflater.from(activity).inflate(R.layout.layout_loading_and_error, null, false);
        // A clickable overlay consumes touches, so taps do not reach the covered content beneath
        // it.
        loadingLayout.setClickable(true);
        viewLoading = loadingLayout.findViewById(R.id.layout_loading);
        viewNetError = loadingLayout.findViewById(R.id.ll_comm_network);

        // The first size is measured inside the show call and can be off if the anchor has not
        // been laid out yet. On the first global layout pass after an anchor is set, the overlay
        // is resized from the anchor's real position. The listener then removes itself, so this
        // correction happens only once per helper.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (anchorView != null) {
                    relayoutLoadingView();
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }


    /**
     * 展示loading
     */
    public void showLoading(@IdRes int anchorResId) {

        // findViewById returns null when the id is not in the window, and a null anchor sizes the
        // overlay to the full screen.
        View viewById = decorView.findViewById(anchorResId);
        showLoading(viewById);

    }

    /**
     * 展示loading
     */
    public void showLoading(View anchorView) {
        this.anchorView = anchorView;
        // Attaches and sizes the overlay only when it is not already on the window; while it stays
        // attached, later calls keep the earlier size.
        if (viewParent.getParent() == null) {
            int pointY = 0;
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                // Bottom edge of the anchor in window coordinates. For example, an anchor at y=200
                // with height 100 gives pointY 300. On a 1920-pixel screen the overlay then gets
                // height 1620, and gravity BOTTOM places it below the anchor.
                pointY = location[1] + anchorView.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - pointY);
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels - pointY;
            layoutParams.gravity = Gravity.BOTTOM;
            // After closeLoading, loadingLayout is still a child of the wrapper, and adding a view
            // that already has a parent throws, so it is detached first.
            viewParent.removeView(loadingLayout);
            viewParent.addView(loadingLayout, layoutParams);
            decorView.addView(viewParent);
        }
        viewLoading.setVisibility(View.VISIBLE);
        viewNetError.setVisibility(View.GONE);
        // The animation is the ImageView's background, so img_anim must carry an AnimationDrawable
        // background for the cast in startAnim to succeed.
        ImageView mAnimImg = (ImageView) viewLoading.findViewById(R.id.img_anim);
        startAnim(mAnimImg);
    }

    /**
     * Same sizing as in the show methods, applied to a wrapper that is already attached:
     * loadingLayout's params are replaced with ones measured from the anchor's current position.
     */
    private void relayoutLoadingView() {
        int pointY = 0;
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            pointY = location[1] + anchorView.getHeight();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - pointY);
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels - pointY;
        layoutParams.gravity = Gravity.BOTTOM;
        viewParent.removeView(loadingLayout);
        viewParent.addView(loadingLayout, layoutParams);
    }

    /**
     * 显示网络错误
     */
    public void showNetError(@IdRes int anchorResId) {
        View viewById = decorView.findViewById(anchorResId);
        showNetError(viewById);

    }

    /**
     * 显示网络错误
     */
    public void showNetError(View anchorView) {
        this.anchorView = anchorView;

        // Same attach-once rule as showLoading: an overlay that is already attached keeps its
        // size.
        if (viewParent.getParent() == null) {
            int pointY = 0;
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                pointY = location[1] + anchorView.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - pointY);
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels - pointY;
            layoutParams.gravity = Gravity.BOTTOM;
            viewParent.removeView(loadingLayout);
            viewParent.addView(loadingLayout, layoutParams);
            decorView.addView(viewParent);
        }
        // Fills the error view with the network-error image and texts and enables the reload
        // button.
        showError(R.string.network_error, R.string.network_info, R.mipmap.network_anomaly, true);
    }

    /**
     * Unlike showError, this uses a caller-chosen image and title, clears the notice line and
     * hides the reload button, so there is no retry path.
     */
    public void showNoDataError(@IdRes int anchorResId,@StringRes int noticeRes,@DrawableRes int errImgRes) {
        this.anchorView = decorView.findViewById(anchorResId);
        if (viewParent.getParent() == null) {
            int pointY = 0;
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                pointY = location[1] + anchorView.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - pointY);
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels - pointY;
            layoutParams.gravity = Gravity.BOTTOM;
            viewParent.removeView(loadingLayout);
            viewParent.addView(loadingLayout, layoutParams);
            decorView.addView(viewParent);
        }

        viewLoading.setVisibility(View.GONE);
        viewNetError.setVisibility(View.VISIBLE);

        ImageView mErrorImg = (ImageView) viewNetError.findViewById(R.id.img_error);
        mErrorImg.setImageResource(errImgRes);

        TextView mErrorTv = (TextView) viewNetError.findViewById(R.id.tv_error);
        mErrorTv.setText(decorView.getResources().getString(noticeRes));


        TextView mErrorNotice = (TextView) viewNetError.findViewById(R.id.tv_notice);
        mErrorNotice.setText("");


        Button mReloadBtn = (Button) viewNetError.findViewById(R.id.bt_reload);
            mReloadBtn.setVisibility(View.GONE);

    }

    /**
     * Shared body of the network and server errors. It hides the loading view and fills the image,
     * title and notice from resources. The reload button is shown only when needRetry is true, but
     * the click listener is attached either way.
     */
    private void showError(@StringRes int titleRes, @StringRes int noticeRes, @DrawableRes int errImgRes, boolean needRetry) {
        viewLoading.setVisibility(View.GONE);
        viewNetError.setVisibility(View.VISIBLE);

        ImageView mErrorImg = (ImageView) viewNetError.findViewById(R.id.img_error);
        mErrorImg.setImageResource(errImgRes);

        TextView mErrorTv = (TextView) viewNetError.findViewById(R.id.tv_error);
        mErrorTv.setText(decorView.getResources().getString(titleRes));


        TextView mErrorNotice = (TextView) viewNetError.findViewById(R.id.tv_notice);
        mErrorNotice.setText(decorView.getResources().getString(noticeRes));


        Button mReloadBtn = (Button) viewNetError.findViewById(R.id.bt_reload);
        mReloadBtn.setVisibility(needRetry ? View.VISIBLE : View.GONE);
        mReloadBtn.setOnClickListener(onClickListener);
    }

    /**
     * Uses the anchor left by the previous call, or the full screen height if no anchor was ever
     * set.
     */
    public void showNoData(String emptyMsg) {

        if (viewParent.getParent() == null) {
            int pointY = 0;
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                pointY = location[1] + anchorView.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - pointY);
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels - pointY;
            layoutParams.gravity = Gravity.BOTTOM;
            viewParent.removeView(loadingLayout);
            viewParent.addView(loadingLayout, layoutParams);
            decorView.addView(viewParent);
        }

        viewLoading.setVisibility(View.GONE);
        viewNetError.setVisibility(View.VISIBLE);

        ImageView mErrorImg = (ImageView) viewNetError.findViewById(R.id.img_error);
        mErrorImg.setImageResource(R.mipmap.customer_not_data);

        TextView mErrorTv = (TextView) viewNetError.findViewById(R.id.tv_error);
        // The title view is hidden here, so only the notice line carries the caller's message.
        mErrorTv.setVisibility(View.GONE);


        TextView mErrorNotice = (TextView) viewNetError.findViewById(R.id.tv_notice);
        mErrorNotice.setText(emptyMsg);

        Button mReloadBtn = (Button) viewNetError.findViewById(R.id.bt_reload);
        mReloadBtn.setVisibility(View.GONE);
    }

    /**
     * Chooses the screen by NetUtils.isNetworkAvailable(): with a network, the failure is shown as
     * a server error; otherwise the network error is shown with the stored anchor.
     */
    public void showErrorResultCode() {
        if (NetUtils.isNetworkAvailable()) {
            showServerError();
        } else {
            showNetError(anchorView);
        }
    }

    /**
     * Only changes the sub-views and never attaches the wrapper, so an earlier show call must have
     * attached the overlay for this to be seen.
     */
    public void showServerError() {
        showError(R.string.server_error, R.string.server_info, R.mipmap.server_error_img, true);
    }

    public void setOnNetRetryListener(OnNetRetryListener onNetRetryListener) {
        this.onNetRetryListener = onNetRetryListener;
    }

    /**
     * Detaching the wrapper makes the next show call measure the anchor and attach it again. This
     * also works before any show call, since stopAnim skips a null animation and removing a view
     * that is not attached changes nothing.
     */
    public void closeLoading() {
        stopAnim();
        decorView.removeView(viewParent);

    }

    public void startAnim(ImageView mImg) {
        animationDrawable = (AnimationDrawable) mImg.getBackground();
        animationDrawable.start();
    }

    //结束加载动画
    public void stopAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


    public interface OnNetRetryListener {
        void onRetry();
    }
}

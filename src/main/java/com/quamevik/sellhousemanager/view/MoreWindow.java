/*
 * Shows a full-screen popup over an activity, with a blurred snapshot of the activity window as
 * its background and a column of action items that slide in one after another. showMoreWindow
 * inflates the layout, wires the clicks, starts the entry animations, blurs the snapshot and shows
 * the popup at the bottom of the decor view; init must run first to give the popup its size.
 * Closing from the background, the close icon or an action item clears the host window's
 * fullscreen flag, plays a staggered slide-out and dismisses the popup on a delay. destroy frees
 * the two bitmaps the blur keeps in fields.
 */
package com.quamevik.sellhousemanager.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerPhoneActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSubscriptionActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The popup is its own click listener for the action items: both animation loops assign it to each
 * child they visit.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {
    private String TAG = MoreWindow.class.getSimpleName();
    //设备宽度
    private int mWidth;
    //设备高度
    private int mHeight;
    //状态栏高度
    private int statusBarHeight;
    //界面截图的bitmap
    private Bitmap mBitmap = null;
    //模糊处理之后的bitmap
    private Bitmap overlay = null;

    private RelativeLayout relativeLayout;
    //关闭按钮
    private ImageView ivClose;

    /**
     * Bound to the looper of the thread that constructs the window; every delayed step of the
     * entry and exit animations is posted here.
     */
    private Handler mHandler = new Handler();
    Activity mContext;

    public MoreWindow(Activity context) {
        this.mContext = context;
    }

    /**
     * Sizes the popup to the full display in pixels; without this call the popup keeps the size
     * the PopupWindow no-argument constructor gives it.
     */
    public void init() {
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the space taken by the status bar, or 0 when the window
        // is already fullscreen.
        statusBarHeight = frame.top;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // 设置弹出窗体的宽
        setWidth(mWidth);
        // 设置弹出窗体的高
        setHeight(mHeight);
    }

    /**
     * 模糊处理
     *
     * @return 处理后的bitmap
     */
    private Bitmap blur() {
        //这里是获取root中的所有view上的控件等的
        long start = System.currentTimeMillis();
        View root = mContext.getWindow().getDecorView();
        // Dropping the old cache first forces a fresh snapshot instead of reusing whatever was
        // drawn the last time.
        root.destroyDrawingCache();
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache(true);
        mBitmap = root.getDrawingCache();
        final float scaleWidth = 8f;
        final float scaleHeight = 8f;
        final float radius = 10f;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // The overlay is one eighth of the screenshot on each side, e.g. a 1080x1920 capture
        // becomes 135x240, so the blur runs on 1/64 of the pixels.
        overlay = Bitmap.createBitmap((int) (w / scaleWidth), (int) (h / scaleHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas down by the same factor makes the full-size screenshot fit the small
        // overlay exactly when drawn at 0,0.
        canvas.scale(1 / scaleWidth, 1 / scaleHeight);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale so the reduced image is not blocky before it is
        // blurred.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // A radius of 10 on the reduced bitmap acts over about 80 screen pixels once the result is
        // stretched back to full size as the background.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        Log.i(TAG, "blur time is:" + (System.currentTimeMillis() - start));
        return overlay;
    }

    private void full(boolean enable) {
        // Below API 21 the window flags are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enable) {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mContext.getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams attr = mContext.getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mContext.getWindow().setAttributes(attr);


            }
        }
    }

    public void showMoreWindow(View view, int bottomMargin) {
        // A fresh layout is inflated on every show, so listeners and animation state never carry
        // over from an earlier popup.
        relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_more_window, null);
        setContentView(relativeLayout);

        ivClose = (ImageView) relativeLayout.findViewById(R.id.iv_cancel);

        // Tapping anywhere on the background leaves fullscreen and runs the same close sequence as
        // the close icon.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                full(false);
                closeWindow();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                full(false);
                closeWindow();
            }
        });
        showImageAnimation(ivClose);
        showAnimation(relativeLayout);

        // The snapshot is taken before the popup is shown, so it captures only the activity window
        // underneath.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
        setOutsideTouchable(true);
        setFocusable(true);

        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame is measured before full(true) changes the window flags.
        int decorHeight = mContext.getWindow().getDecorView().getHeight();
        full(true);

        // With bottom gravity the y offset lifts the popup above anything below the visible frame,
        // e.g. decor height 1920 and visible bottom 1794 give 126 pixels.
        VdsAgent.showAtLocation(this,mContext.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, decorHeight - rect.bottom);
    }

    /**
     * 关闭和开启按钮的动画
     *
     * @param imageView
     */
    private void showImageAnimation(ImageView imageView) {
        //使出现的动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Rotates the close icon 90 degrees about its centre after 50 ms; fill-after keeps it at
        // the rotated angle, and closeWindow replays the same turn.
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(50);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Children are processed in layout order until the first one with id rl_no; that child and all
     * after it are neither animated nor given a click listener.
     */
    private void showAnimation(final ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.rl_no)
                break;
            child.setOnClickListener(this);
            // Hidden at once so each item appears only when its own delayed step runs.
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);

                    // Each item rises from 600 pixels below its place over 300 ms, the
                    // KickBackAnimator deciding the curve.
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    fadeAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            }, i * 50);
        }
    }

    /**
     * Walks the children in the opposite order from showAnimation: the delay shrinks as the index
     * grows, so the last child leaves first.
     */
    private void closeAnimation(final ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            // The close icon is skipped here because it has its own rotation.
            if (child.getId() == R.id.iv_cancel)
                continue;
            child.setOnClickListener(this);
            final int j = i;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);

                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    fadeAnim.setDuration(200);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(100);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                    fadeAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Hidden once the slide reaches 600 pixels below so the item does not
                            // reappear at its old place.
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }, (layout.getChildCount() - i - 1) * 30);

            //最后一个条目消失完毕后，关闭弹窗
            if (child.getId() == R.id.tv_add_from) {
                //新建认筹
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 110 ms after the tv_add_from child starts its slide-out: with
                        // 5 children at index 1, the slide starts at 90 ms and the dismiss at 200
                        // ms.
                        MoreWindow.this.dismiss();
                    }
                }, (layout.getChildCount() - j) * 30 + 80);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        // Each action leaves fullscreen, starts the close sequence and opens its screen with the
        // same label stored under "event" in the bundle; any other id does nothing.
        switch (view.getId()) {
            // 新建客户
            case R.id.tv_add_customer:
                full(false);
                closeWindow();
                StatisticsUtil.statisticsEvent(mContext, "新建客户", "新建客户-首页");
                bundle.putString("event", "新建客户-首页");
                IntentUtils.showActivity(mContext, AddCustomerPhoneActivity.class, bundle);
                break;
            case R.id.tv_add_from:
                // 新建认筹
                StatisticsUtil.statisticsEvent(mContext, "新建认筹", "新建认筹-首页");
                full(false);
                closeWindow();
                bundle.putString("event", "新建认筹-首页");
                IntentUtils.showActivity(mContext, CustomerAddFromActivity.class, bundle);
                break;
            case R.id.tv_add_subscription:
                // 新建认购
                StatisticsUtil.statisticsEvent(mContext, "新建认购", "新建认购-首页");
                full(false);
                closeWindow();
                bundle.putString("event", "新建认购-首页");
                IntentUtils.showActivity(mContext, CustomerAddSubscriptionActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void closeWindow() {
        // Returns early when the popup is not showing, so a second tap during the exit delay does
        // not replay the animations.
        if (!isShowing()) {
            return;
        }
        closeAnimation(relativeLayout);
        showImageAnimation(ivClose);
    }

    /**
     * Nulling the fields after recycling makes a second call do nothing.
     */
    public void destroy() {
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}

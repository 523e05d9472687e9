/*
 * Base screen for activities that extend it. onCreate inflates a shared frame holding a title bar
 * and a content container, and the overridden setContentView then adds the subclass layout into
 * that container instead of replacing the frame. Taps on the title bar all go through one click
 * listener into overridable hooks, and the right-side hooks forward to a listener registered with
 * setTitleBarClickListener. Lifecycle callbacks are passed to the analytics and bug-reporting
 * agents and to a helper held in a static field shared by every instance. It also offers helpers
 * for starting activities, toasts, a loading overlay, network and server error panels, and hiding
 * the soft keyboard when a touch lands outside the focused EditText. Subclasses must call
 * setContentView after super.onCreate, because the container is only looked up there.
 */
package com.quamevik.sellhousemanager.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SprintAlertHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set per instance from the runtime class, so log lines carry the concrete subclass's simple
     * name rather than BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    private Context mContext;
    private RelativeLayout toolbar;
    private FrameLayout contentLinearLayout;
    private TextView tv_left_title, tvClose, tv_right_title;
    private TextView tv_right_title2;
    private ImageView ivRightImage;
    private ITitleBarClickListener fragmentTitleClickLinsener;
    /**
     * Static, so the first activity to run onCreate builds it, passing itself, and every later
     * instance reuses that same object; onStart and onStop on each instance notify it.
     */
    private static SprintAlertHelper sprintAlertHelper;
    /**
     * Held per instance, not shared between screens; it is filled only through addActivity.
     */
    private List<Activity> activityList = new ArrayList<>();
    protected TextView tvBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected ImageView ivRight;
    /**
     * One listener serves all five title-bar views and dispatches by view id after passing the
     * click to the VdsAgent hook. Both right_title and right_image lead to onRightTitleClick, so a
     * text button and an image button in that slot behave the same.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.left_title:
                    onLeftTitleClick();
                    break;
                case R.id.tv_close:
                    onLeftCloseClick();
                    break;
                case R.id.right_title:
                    onRightTitleClick();
                    break;
                case R.id.right_image:
                    onRightTitleClick();
                    break;
                case R.id.right_title2:
                    onRightTitle2Click();
                    break;

            }
        }
    };
    /**
     * Paging state for subclasses; it is not read or changed anywhere in this class.
     */
    protected int currentPage = 0; //当前页数
    protected boolean hasMoreData = true; //是否有下一页
    protected void addActivity(Activity activity){
        activityList.add(activity);
    }
    protected List<Activity> getActivityList(){
        return activityList;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance creates the helper; later ones skip this because the field is
        // static.
        if (sprintAlertHelper==null)
        sprintAlertHelper = new SprintAlertHelper(this);
        mContext=this;
        // Calls the superclass version on purpose: this class's own setContentView adds into
        // base_content, which is null until activity_base has been inflated here.
        super.setContentView(R.layout.activity_base);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        contentLinearLayout = (FrameLayout) findViewById(R.id.base_content);

        // needTitleBar returns true unless overridden. When it returns false, initTitleBar is
        // skipped and the title-bar fields stay null, so setters that check for null quietly do
        // nothing.
        if (needTitleBar()) {
            initTitleBar();
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        // Runs on every activity creation: points the analytics agent at the statistics endpoint
        // built from HttpUrl.STAT_SERVER and sets real-time reporting.
        UmsAgent.init(this, HttpUrl.STAT_SERVER + "/piwik/web/index.php?");
        UmsAgent.update(this);
        UmsAgent.setDefaultReportPolicy(this, UmsAgent.SendPolicy.REALTIME);
        getLabelName();
    }

    /**
     * 5.0以上设置透明状态栏，4.4设置半透明状态栏
     */
    public void setStatusBar() {
        // On 5.0 and later the layout is drawn under a transparent status bar. On 4.4 the
        // translucent-status flag is set on the window's attributes object instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    public void hidenTitle() {
        toolbar.setVisibility(View.GONE);
    }

    public void  setToolbarBackground(int color){
        toolbar.setBackgroundColor(color);
    }
    /**
     * Returns the name of the top activity of the current task
     */
    public String getCurrentActivity() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front; on 5.0 and later the platform limits this
        // to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        return runningTaskInfos != null ? runningTaskInfos.get(0).topActivity.toString() : null;
    }

    /**
     * Reads this component's manifest entry only to log its label under the tag
     * "ActivityLabelTest"; it returns nothing.
     */
    private void getLabelName() {
        PackageManager pm = getPackageManager();
        ActivityInfo bundle = null;
        try {
            bundle = pm.getActivityInfo(getComponentName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("ActivityLabelTest", bundle.loadLabel(pm).toString());
    }

    /**
     * Has to run after activity_base is inflated, since all five views are found in that frame and
     * share the one click listener.
     */
    private void initTitleBar() {
        tv_right_title = (TextView) findViewById(R.id.right_title);
        tv_right_title2 = (TextView) findViewById(R.id.right_title2);
        tv_left_title = (TextView) findViewById(R.id.left_title);
        tvClose = (TextView) findViewById(R.id.tv_close);
        ivRightImage = (ImageView) findViewById(R.id.right_image);
        tv_right_title.setOnClickListener(onClickListener);
        tv_right_title2.setOnClickListener(onClickListener);
        tv_left_title.setOnClickListener(onClickListener);
        tvClose.setOnClickListener(onClickListener);
        ivRightImage.setOnClickListener(onClickListener);
    }

    protected boolean needTitleBar() {
        return true;
    }

    /**
     * By default both the back text and the close text just finish the activity; subclasses
     * override these to intercept.
     */
    protected void onLeftTitleClick() {
        finish();
    }

    protected void onLeftCloseClick(){
        finish();
    }
    /**
     * Does nothing when no listener is registered. The second right button calls the same
     * onRightClick, so the listener cannot tell the two apart unless a subclass overrides
     * onRightTitle2Click.
     */
    protected void onRightTitleClick() {
        if (fragmentTitleClickLinsener != null) {
            fragmentTitleClickLinsener.onRightClick();
        }
    }

    protected void onRightTitle2Click() {
        if (fragmentTitleClickLinsener != null) {
            fragmentTitleClickLinsener.onRightClick();
        }
    }
    /**
     * Uses INVISIBLE rather than GONE, so the hidden view still takes up its space in the bar.
     */
    protected void setLeftTitleVisible(boolean isShow) {
        if (null != tv_left_title) {
            tv_left_title.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }
    protected void setLeftCloseVisible(boolean isShow) {
        if (null != tvClose) {
            tvClose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * A null or empty string hides the button with GONE, while any other text shows it. For
     * example, setRightTilteText("") removes it and a later call with text brings it back.
     */
    public void setRightTilteText(String rightText) {
        if (tv_right_title != null) {
            if (TextUtils.isEmpty(rightText)) {
                tv_right_title.setVisibility(View.GONE);
            } else {
                tv_right_title.setVisibility(View.VISIBLE);
                tv_right_title.setText(rightText);
            }
        }
    }

    /**
     * The background is applied only when there is text to show; an empty text hides the button
     * and leaves its background unchanged.
     */
    public void setRightTilteText(String rightText, @DrawableRes int bgResId) {
        if (tv_right_title != null) {
            if (TextUtils.isEmpty(rightText)) {
                tv_right_title.setVisibility(View.GONE);
            } else {
                tv_right_title.setVisibility(View.VISIBLE);
                tv_right_title.setBackgroundResource(bgResId);
                tv_right_title.setText(rightText);
            }
        }
    }

    public void setRightTilte2Text(String text2) {
        if (tv_right_title2 != null) {
            if (TextUtils.isEmpty(text2)) {
                tv_right_title2.setVisibility(View.GONE);
            } else {
                tv_right_title2.setVisibility(View.VISIBLE);
                tv_right_title2.setText(text2);
            }
        }
    }
    public void setRightTilte2Text(String text2, @DrawableRes int bgResId) {
        if (tv_right_title2 != null) {
            if (TextUtils.isEmpty(text2)) {
                tv_right_title2.setVisibility(View.GONE);
            } else {
                tv_right_title2.setVisibility(View.VISIBLE);
                tv_right_title2.setBackgroundResource(bgResId);
                tv_right_title2.setText(text2);
            }
        }
    }
    public void setRightTitleEnabled(boolean enabled) {
        if (enabled) {
            tv_right_title.setEnabled(true);
        } else {
            tv_right_title.setEnabled(false);
        }
    }

    public void setRightTitleColor(int resColor) {
        if (tv_right_title != null) {
            tv_right_title.setTextColor(resColor);
        }
    }

    /**
     * A resId of 0 means "hide the image". A real drawable hides the right text button and shows
     * the image, but showing text later does not hide the image again.
     */
    public void setRightTitleImage(int resId) {
        if (ivRightImage == null || resId == 0) {
            ivRightImage.setVisibility(View.GONE);
            return;
        }
        tv_right_title.setVisibility(View.GONE);
        ivRightImage.setVisibility(View.VISIBLE);
        ivRightImage.setImageResource(resId);
    }

    /**
     * Places the icon to the right of the text at its intrinsic size, and makes the button visible
     * even if it has no text.
     */
    public void setRightTitleIcon(int iconResId) {
        if (tv_right_title != null) {
            tv_right_title.setVisibility(View.VISIBLE);
            tv_right_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), iconResId, null), null);
        }
    }

    public void setTitleBarClickListener(ITitleBarClickListener fragmentTitleClickLinsener) {
        this.fragmentTitleClickLinsener = fragmentTitleClickLinsener;
    }

    /**
     * Mirrors the activity title, whether from setTitle or the manifest label, into the center
     * text of the shared bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView tv_title = (TextView) findViewById(R.id.center_title);
        tv_title.setText(title);
    }

    /**
     * Inflates the layout with no parent and hands it to the View overload, so both overloads end
     * in the same container.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View customContent = getLayoutInflater().inflate(layoutResID, null);
        setContentView(customContent);
    }

    /**
     * Adds rather than replaces, so calling this twice stacks both views in the FrameLayout. A
     * null view is only logged.
     */
    @Override
    public void setContentView(View view) {
        if (view != null) {
            contentLinearLayout.addView(view);
        } else {
            Log.d(TAG, "setContentView() called with: " + "view = [" + view + "]");
        }
    }

    /**
     * Implemented by whatever code wants right-button taps. It is registered with
     * setTitleBarClickListener and called by both right-title hooks.
     */
    public interface ITitleBarClickListener {
        void onRightClick();

    }

    /**
     * Changes only the translucent-status bit and keeps the other window flags; the setAttributes
     * call is what applies the change to the window.
     */
    public void setTansLucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Does nothing below 4.4. Otherwise the status bar is made translucent and the given drawable
     * is painted behind it through SystemBarTintManager.
     */
    public void setTitleBgDrawable(Drawable bgDrawable) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTansLucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintDrawable(bgDrawable);
        }
    }
    /**
     * Works on the ids tv_back, tv_title, tv_right and iv_right, which come from the subclass
     * layout rather than the base bar, and skips any that are absent. An empty string leaves
     * existing text in place, except on the right text, where it hides the view. A reid of 0 keeps
     * the current image, and a null listener makes the image tap finish the activity.
     */
    protected void setTitleBar(String mLeftid,String mContentStr,String mRightStr,int reid,View.OnClickListener onClickListener){
        View mLeftView=findViewById(R.id.tv_back);
        if (mLeftView!=null&&!TextUtils.isEmpty(mLeftid)){
            tvBack=(TextView)mLeftView;
            tvBack.setText(mLeftid);
        }
        View mContentView=findViewById(R.id.tv_title);
        if (mContentView!=null&&!TextUtils.isEmpty(mContentStr)){
            tvTitle=(TextView)mContentView;
            tvTitle.setText(mContentStr);
        }
        View mRigView=findViewById(R.id.tv_right);
        if (mRigView!=null&&!TextUtils.isEmpty(mRightStr)){
            tvRight=(TextView)mRigView;
            tvRight.setText(mRightStr);
        }else if (mRigView!=null){
            mRigView.setVisibility(View.GONE);
        }
        View mRightIView=findViewById(R.id.iv_right);
        if (mRightIView!=null){
            ivRight=(ImageView)mRightIView;
            if (reid!=0){
                ivRight.setImageResource(reid);
            }
            if (onClickListener!=null){
                ivRight.setOnClickListener(onClickListener);
            }else{
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
            }

        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Starts and stops are reported in pairs to the shared helper, so it sees every visible
        // activity.
        sprintAlertHelper.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to both agents in matching pairs.
        Bugtags.onResume(this);
        UmsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        UmsAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sprintAlertHelper.onActivityStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to Bugtags first, before the keyboard check and normal dispatch.
        Bugtags.onDispatchTouchEvent(this, event);
        // 获得当前得到焦点的View
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hit-tests the touch point against the focused EditText's rectangle in window coordinates.
     * Example: an EditText at (100,200) sized 300x50 covers x 100–400 and y 200–250, so a tap at
     * (150,220) keeps the keyboard and one at (150,300) hides it. The bounds are strict, so a tap
     * exactly on the edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS leaves in place a keyboard that was opened with SHOW_FORCED. A null token,
     * when the view is detached, is ignored.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected <T> void showActivity(Class<T> cls) {
        IntentUtils.showActivity(this, cls);
    }

    protected <T> void showActivity(Class<T> cls, Bundle bundle) {
        IntentUtils.showActivity(this, cls, bundle);
    }

    protected <T> void showActivityForResult(Class<T> cls, int requestCode) {
        IntentUtils.showActivityForResult(this, cls, requestCode);
    }

    protected <T> void showActivityForResult(Class<T> cls, Bundle bundle, int requestCode) {
        IntentUtils.showActivityForResult(this, cls, bundle, requestCode);
    }

    /**
     * setFlags replaces any flags the intent had, and FLAG_ACTIVITY_SINGLE_TOP is then always
     * added on top of the caller's flags.
     */
    protected <T> void showActivityByFlags(Class<T> cls,int flags) {
        Intent intent = new Intent(this, cls);
        intent.setFlags( flags );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected <T> void showActivityByFlags(Class<T> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(this, cls);
        intent.setFlags( flags );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance forward, finishing the
     * activities above it, and delivers the intent to that instance through onNewIntent instead of
     * recreating it.
     */
    protected <T> void showActivityByClearTop(Class<T> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    /**
     * Unchecked cast: if the view is of another type, a ClassCastException appears where the
     * result is assigned, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    /**
     * Posted through runOnUiThread, so it can be called from background threads; the toast uses
     * the base context.
     */
    public void toastMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VdsAgent.showToast(Toast.makeText(getBaseContext(), msg,
                        Toast.LENGTH_SHORT));
            }
        });
    }

    public void toastMsg(final int resMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VdsAgent.showToast(Toast.makeText(getBaseContext(), getText(resMsg),
                        Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * Expects layout_loading and an img_anim view whose background is an AnimationDrawable;
     * startAnim casts that background and starts its frames.
     */
    public void showLoading() {
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        startAnim();
    }

    public void hideLoading() {
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        stopAnim();
    }

    public void startAnim() {
        ImageView mImg = (ImageView) findViewById(R.id.img_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImg.getBackground();
        animationDrawable.start();

    }

    public void stopAnim() {
        ImageView mImg = (ImageView) findViewById(R.id.img_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImg.getBackground();
        animationDrawable.stop();
    }


    /**
     * The network and server error screens share one panel and differ only in image, texts and
     * reload listener, and each call replaces the reload listener.
     */
    public void showNetError(View.OnClickListener listener) {
        LinearLayout netErrorLayout = (LinearLayout) findViewById(R.id.ll_comm_network);
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        ImageView mErrorImg = (ImageView) findViewById(R.id.img_error);
        mErrorImg.setImageResource(R.mipmap.network_anomaly);

        TextView mErrorTv = (TextView) findViewById(R.id.tv_error);
        mErrorTv.setText(getResources().getString(R.string.network_error));
        TextView mErrorNotice = (TextView) findViewById(R.id.tv_notice);
        mErrorNotice.setText(getResources().getString(R.string.network_info));
        Button mReloadBtn = (Button) findViewById(R.id.bt_reload);
        mReloadBtn.setOnClickListener(listener);
    }

    public void showServerError(View.OnClickListener listener) {
        LinearLayout netErrorLayout = (LinearLayout) findViewById(R.id.ll_comm_network);
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        ImageView mErrorImg = (ImageView) findViewById(R.id.img_error);
        mErrorImg.setImageResource(R.mipmap.server_error_img);

        TextView mErrorTv = (TextView) findViewById(R.id.tv_error);
        mErrorTv.setText(getResources().getString(R.string.server_error));
        TextView mErrorNotice = (TextView) findViewById(R.id.tv_notice);
        mErrorNotice.setText(getResources().getString(R.string.server_info));
        Button mReloadBtn = (Button) findViewById(R.id.bt_reload);
        mReloadBtn.setOnClickListener(listener);
    }

    /**
     * Only hides the panel; its image, texts and reload listener stay as they were until the next
     * show call sets them.
     */
    public void hideError() {
        LinearLayout netErrorLayout = (LinearLayout) findViewById(R.id.ll_comm_network);
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static version of getCurrentActivity that returns just the class name of the top activity
     * rather than the full component string.
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        return runningTaskInfos != null ? runningTaskInfos.get(0).topActivity.getClassName().toString() : null;
    }
}

/*
 * Shows a full-screen splash image, refreshes that image from the server in the background, and
 * after two seconds routes to the main or login screen. onCreate displays the image whose path is
 * stored under "startuppath", starts the banner request and schedules selectActivity. The response
 * callback takes the first banner's image URL and starts MyDownloadTask, which downloads it with
 * Glide off the main thread and saves the file path under the same key. A new image therefore
 * appears only on a later launch, and an empty response clears the stored path.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.bean.StartupBannerBean;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.manager.ImageManager;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.LoginService;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 项目的首页
 */
public class FlashActivity extends Activity {

    /**
     * Read once in onCreate; selectActivity uses it to choose between the main and login screens.
     */
    private String token;
    /**
     * Set by the response callback before MyDownloadTask starts, then read by that task on its
     * worker thread.
     */
    private String startupImgUrl = "";
    private ImageView startupImg;
    /**
     * Created with the activity on the main thread, so the delayed Runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Preference key read in onCreate, written by the download task and cleared by the response
     * callback.
     */
    private static final String STARTUP_PATH = "startuppath";
    private MyDownloadTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);

        /**获取启动页下载下来的的图片*/
        startupImg = (ImageView) findViewById(R.id.img_startup);
        String tempPath = (String) SharedPreferenceUtil.getValue(this, STARTUP_PATH, "");
        token = (String) SharedPreferenceUtil.getValue(this, "token", "");
        /**加载本地图片到启动页*/
        if (!TextUtils.isEmpty(tempPath)) {
            // Shows the file saved by an earlier launch, if one was stored.
            new ImageManager(this).loadLocalStartupImage(tempPath, startupImg);
        }

        /**向服务器请求图片*/
        getStartupImg(1, 1);

        Intent intent = getIntent();
        /*
        当应用已经被启动情况下 如 Home键后，再查看，应用不会走此生命周期，不会出现启动页
         */
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish();
            return;
        }

        /*
        只有当应用启动情况下，有启动页动画
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectActivity();
            }
        }, 2000);
    }

    private void selectActivity() {
        String versionCode = (String) SharedPreferenceUtil.getValue(
                FlashActivity.this, "versionCode", "");// 本地存储的版本号
        /**
         * 用于向主界面传递当前版本号
         */
        String currentVersionCode = AppInfoUtil.getAppVersion(FlashActivity.this);// 当前版本号
        Bundle bundle = new Bundle();
        bundle.putString("versionCode", currentVersionCode);
        // Defaults to true, so with no stored choice a non-empty token alone leads to the main
        // screen.
        boolean rebPw = (boolean) SharedPreferenceUtil.getValue(
                FlashActivity.this, "remember_pw", true);

        /***************************************
         * 是否记住密码 如果不记住密码---->没有有效token就进入登录界面---->有有效的就进入主界面
         ********************************************/
        boolean isRelease = true;  // 为false时使用本地保存的服务器地址
        // Both a non-empty token and remember-password are required; otherwise the login screen
        // opens with the same version bundle.
        if (!TextUtils.isEmpty(token) && rebPw) {
            /** 将设备注册到推送服务 */
            boolean flag = (boolean) SharedPreferenceUtil.getValue(FlashActivity.this, "registerSuccess", false);
            // Registration is attempted on every launch until "registerSuccess" is stored as true.
            if (!flag) {
                LoginService.registerDevices(FlashActivity.this);
            }

            /**----------以下用于正式环境之下   使用正式服务器地址*/
            IntentUtils.showActivity(FlashActivity.this, MainActivity.class, bundle);

            /**------------以下用于开发环境之下  使用开发服务器地址*/
            if (!isRelease) {
                String sAddress = (String) SharedPreferenceUtil.getValue(
                        FlashActivity.this, "address", "");
                if (!TextUtils.isEmpty(sAddress)) {
                    HttpUrl mHttpUrl = new HttpUrl();
                    mHttpUrl.setSERVER(sAddress);
                }
            }

        } else {
            IntentUtils.showActivity(FlashActivity.this, LoginActivity.class, bundle);
        }
        // Finishing removes the splash from the back stack, so Back does not return here.
        FlashActivity.this.finish();
    }


    /**
     * 启动页
     */
    private void getStartupImg(int categoryId, int channelId) {

        // With the arguments (1, 1) the path is "/v1/activity/detail/1/1".
        HttpService.get("/v1/activity/detail/" + categoryId + "/" + channelId, new NetResponse<ArrayList<StartupBannerBean>>() {


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {

                // Failures are only logged; the stored path is left unchanged, so the previous
                // image keeps showing.
                Log.e("DEBUG", "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<ArrayList<StartupBannerBean>> response) {
                Log.d("DEBUG", "onResponse: response");
                // Only the first banner in the list is used.
                if (response.getData() != null && response.getData().size() > 0) {
                    startupImgUrl = response.getData().get(0).getImageUrl4();
                    if (!TextUtils.isEmpty(startupImgUrl)) {
                        /**保存启动页图片地址*/
                        mTask = new MyDownloadTask();
                        mTask.execute();
                    } else {
                        // Clearing the path makes the next launch skip the local image.
                        SharedPreferenceUtil.setValue(MyApplication.getContext(), STARTUP_PATH, "");
                    }
                } else {
                    SharedPreferenceUtil.setValue(MyApplication.getContext(), STARTUP_PATH, "");
                }
            }
        });

    }

    /**
     * 下载启动页图片并保存本地路径
     */
    class  MyDownloadTask extends AsyncTask<Object, String, String> {
        @Override
        protected String doInBackground(Object... params) {
            File file = null;
            try {
                // get() blocks until the download ends, which is acceptable here because this runs
                // on the AsyncTask worker thread.
                file = Glide.with(MyApplication.getContext())
                        .load(startupImgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                // The path is saved only for an existing file; after an interruption or failed
                // download it stays as before.
                if (file != null && file.exists()) {
                    SharedPreferenceUtil.setValue(MyApplication.getContext(), STARTUP_PATH, file.getAbsolutePath());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The result goes to onPostExecute, which only calls the superclass.
            return file != null ? file.getAbsolutePath() : null;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
        }
    }

}

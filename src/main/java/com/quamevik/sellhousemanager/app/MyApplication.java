/*
 * Application entry point. It keeps a static application Context for code that has none and,
 * through lifecycle callbacks, records the most recently resumed activity in MyActivityManager.
 * getSprintData requests yearly goal statistics and opens the sprint screen when the call succeeds
 * with data; onCreate does not call it.
 */
package com.quamevik.sellhousemanager.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quamevik.sellhousemanager.bean.rsp.YearGoalStatVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.SprintActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.MyActivityManager;

import java.util.ArrayList;

import okhttp3.Call;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getContext returns null until that runs.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // 记录当前前台的 Activity，供推送弹窗使用
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the record, so it follows whichever screen comes to the
                // front.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the record only if the destroyed activity is still the recorded one, so
                // destroying a background activity leaves the front one in place and a destroyed
                // activity is not kept.
                if (MyActivityManager.getInstance().getCurrentActivity() == activity) {
                    MyActivityManager.getInstance().setCurrentActivity(null);
                }
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 读取冲刺提醒数据（各分公司年度目标完成情况），有数据时弹出冲刺页
     */
    public void getSprintData() {
        HttpService.get("/api/v1/plat/workSpace/yearGoalStat", new NetResponse<ArrayList<YearGoalStatVo>>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(NetResult<ArrayList<YearGoalStatVo>> result) {
                // Needs code 0 and data that CollectionUtils.isNullList does not reject; otherwise
                // no screen opens.
                if (result.getCode() == 0 && !CollectionUtils.isNullList(result.getData())) {
                    // Started with the application as context rather than an activity.
                    SprintActivity.showSprint(MyApplication.this, result.getData());
                }
            }
        });
    }
}

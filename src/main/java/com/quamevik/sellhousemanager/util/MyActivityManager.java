/*
 * Keeps a single process-wide holder for one activity, which callers set and read back later.
 */
package com.quamevik.sellhousemanager.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示在前台的 Activity（由 MyApplication 的生命周期回调更新）
 */
public class MyActivityManager {
    private static final MyActivityManager sInstance = new MyActivityManager();
    /**
     * A weak reference lets a finished activity be garbage collected; getCurrentActivity then
     * returns null, as it also does before any set.
     */
    private WeakReference<Activity> mCurrentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}

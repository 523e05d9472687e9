/*
 * Reports whether the active network is connected, using the application context so that callers
 * need not pass one.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quamevik.sellhousemanager.app.MyApplication;

public class NetUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}

// Stand-in for Cobub Razor UmsAgent (com.wbtech.ums, not served): analytics calls that record nothing.
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent {

    public enum SendPolicy {
        REALTIME
    }

    public static void init(Context context, String url) {
    }

    public static void update(Context context) {
    }

    public static void setDefaultReportPolicy(Context context, SendPolicy policy) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}

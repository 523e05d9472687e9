// Stand-in for GrowingIO SDK 2.x (com.growingio.android.sdk.collection, not served): the app version the app's
// own EventModel copy reports.
package com.growingio.android.sdk.collection;

public class GConfig {
    public static String sAppVersion;
}

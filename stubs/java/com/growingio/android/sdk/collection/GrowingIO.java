// Stand-in for GrowingIO SDK 2.x (com.growingio.android.sdk.collection, not served): custom variables are
// accepted and not sent anywhere.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO sInstance = new GrowingIO();

    public static GrowingIO getInstance() {
        return sInstance;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }
}

/*
 * Passes context and attributes to WebView's constructor and adds nothing, so it acts as a plain
 * WebView.
 */
package com.quamevik.sellhousemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面中使用的WebView(H5活动页、分享页)
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

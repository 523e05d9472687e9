/*
 * Shows a web page under a given title. load() puts the title and URL into the launching intent,
 * and onCreate reads them back into the title bar and WebView. The back key steps through the page
 * history before it closes the screen.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;

/**
 * 打开一个网页链接
 */
public class WebLinkActivity extends BaseActivity {
    private WebView webView;

    /**
     * Static entry point, so callers never need to know the "title" and "url" extra keys that
     * onCreate reads.
     */
    public static void load(Context context, String title, String url) {
        Intent intent = new Intent(context, WebLinkActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript and DOM storage are switched on so pages that rely on scripts and
        // localStorage can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //页面内的跳转仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

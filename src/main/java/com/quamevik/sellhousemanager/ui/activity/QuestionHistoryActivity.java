/*
 * Shows a user's questionnaire history as a web page inside a WebView. jump2Me passes the user id
 * in the Intent. The case id comes from shared preferences. Both ids go into the page URL as query
 * parameters.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

public class QuestionHistoryActivity extends BaseActivity {
    private WebView webView;

    public static void jump2Me(Context context, int userId) {
        Intent intent = new Intent(context, QuestionHistoryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting this activity from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_history);
        setTitle("历史问卷");
        webView = (WebView) findView(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to a browser.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // The cast assumes "caseId" was stored as an Integer, and -1 is used when nothing is
        // stored.
        int caseId = (Integer) SharedPreferenceUtil.getValue(this, "caseId", -1);
        // With userId 5 and caseId 12, the query string is "?FieldId=5&BuyerId=12". A missing
        // extra gives FieldId=0.
        int userId = getIntent().getIntExtra("userId", 0);
        webView.loadUrl(HttpUrl.H5_SERVER + "/h5/historyquestion.html?FieldId=" + userId + "&BuyerId=" + caseId);
    }
}

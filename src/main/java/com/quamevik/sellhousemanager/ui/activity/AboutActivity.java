/*
 * About screen showing the app's label and version.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.util.AppInfoUtil;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        // The name is the application label loaded through the PackageManager, not a fixed string.
        tvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // Shown with a V and a space in front of whatever string AppInfoUtil returns.
        tvVersion.setText("V " + AppInfoUtil.getAppVersion(this));
    }
}

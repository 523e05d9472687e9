/*
 * Opens the add-customer-phone screen by placing its fragment in the base layout's content
 * container, passing along the intent's event extra.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.AddCustomerPhoneFragment;

/**
 * 添加客户手机号码
 */
public class AddCustomerPhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the launching intent omitted the extra, and that null
        // is passed unchanged to newInstance.
        String event = getIntent().getStringExtra("event");
        getSupportFragmentManager().beginTransaction().add(R.id.base_content,
                AddCustomerPhoneFragment.newInstance(event), "addPhone").commit();
    }
}

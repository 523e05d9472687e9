/*
 * Lets the user type a phone number and look it up through the ascriptionSearch endpoint. Two text
 * watchers cap the input length by its first character and enable Commit once at least 11
 * characters are entered. Commit and Reload both pass the current text to getCustomerInfo. A reply
 * with code 0 opens CustomerAscriptionQueryActivity with the result and the number, code 401 sends
 * the user to login and clears the stored token, and any other code or a network error shows a
 * toast.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.entity.CustomerAscriptionVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import okhttp3.Call;

public class CustomerAscriptionActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private Button btReload;
    private Button btCommit;

    private String mobileNo;

    /**
     * These length caps are swapped in by the second text watcher: 11 for input starting with "1",
     * and 12 for anything else.
     */
    private InputFilter[] inputFilters11 = {new InputFilter.LengthFilter(11)};
    private InputFilter[] inputFilters12 = {new InputFilter.LengthFilter(12)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_ascription);
        setTitle("归属查询");
        initView();
        ininEvent();
    }

    private void initView() {
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        btReload = (Button) findViewById(R.id.bt_reload);
        btCommit = (Button) findViewById(R.id.btn_commit);
        // Commit stays disabled until a watcher sees 11 or more characters.
        btCommit.setEnabled(false);

        clearableEditText.requestFocus();
    }

    private void getCustomerInfo(final String mobileNo) {

        // The number is appended as typed as the last path segment.
        final String url = "/api/v1/app/customer/ascriptionSearch/" + mobileNo;

        HttpService.get(url, new NetResponse<CustomerAscriptionVo>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(CustomerAscriptionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<CustomerAscriptionVo> response) {
                // Code 0 carries the result, 401 means the session token was rejected, and any
                // other code shows the server's message.
                if (response.getCode() == 0) {
                    CustomerAscriptionVo customerEntity = response.getData();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("customerEntity", customerEntity);
                    bundle.putString("mobileNo", mobileNo);
                    showActivity(CustomerAscriptionQueryActivity.class, bundle);
                } else if (response.getCode() == 401) {
                    // Opens login with CLEAR_TOP, flags the token as invalid and blanks the stored
                    // token.
                    showActivityByFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SharedPreferenceUtil.setValue(CustomerAscriptionActivity.this, "token_invalid", true);
                    SharedPreferenceUtil.setValue(CustomerAscriptionActivity.this, "token", "");

                } else {
                    Toast.makeText(CustomerAscriptionActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void ininEvent() {
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Commit is enabled only at 11 or more characters. The second watcher, registered
                // after this one, sets the same flag again from the same length rule.
                btCommit.setEnabled(!TextUtils.isEmpty(clearableEditText.getText().toString()) && clearableEditText.getText().toString().length() >= 11);
            }
        });

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String curText = clearableEditText.getText().toString();
                // A leading "1" caps input at 11 characters; a leading "0", or any other start,
                // allows 12. For example, "13" stops at 11 characters, while "02" can reach 12.
                if (curText.startsWith("1")) {
                    clearableEditText.setFilters(inputFilters11);
                } else if (curText.startsWith("0")) {
                    clearableEditText.setFilters(inputFilters12);
                } else {
                    clearableEditText.setFilters(inputFilters12);
                }
                btCommit.setEnabled(curText.length() >= 11);
            }
        });

        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Two business events are logged before the lookup starts.
                StatisticsUtil.businessEvent(CustomerAscriptionActivity.this, "首页", " 客户管理-归属查询-提交号码");
                StatisticsUtil.businessEvent(CustomerAscriptionActivity.this, "新建客户-客户归属查询页", "提交号码");
                verifyPhoneNum(clearableEditText.getText().toString());
            }
        });

        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reload skips the length check and the commit events, and sends whatever text is
                // in the field, even empty text.
                getCustomerInfo(clearableEditText.getText().toString());
            }
        });
    }

    /**
     * Passes the number on unchanged; nothing is checked here beyond the length gate on Commit.
     */
    private void verifyPhoneNum(final String phone) {
        getCustomerInfo(phone);
    }
}

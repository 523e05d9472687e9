/*
 * Lets the user type feedback, shows a live character count against 200, and on submit records a
 * statistics event, validates the text and posts it to the feedbacks endpoint. A code 0 reply
 * closes the screen, a 401 reply marks the token invalid, opens the login screen and clears the
 * stored token, and any other code shows the server's message.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 反馈意见界面
 */
public class FeedbackActivity extends BaseActivity {
    private EditText etContent;
    private Button btnSubmit;
    private TextView tvContentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        setTitle("反馈意见");
        etContent = (EditText) findViewById(R.id.et_content);
        tvContentNum = (TextView) findViewById(R.id.tv_content_input_num);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the length; for example 37 characters shows "37/200",
                // and this listener does not stop input past 200.
                tvContentNum.setText(s.length() + "/" + 200);
            }
        });
        btnSubmit = (Button) findViewById(R.id.bt_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.businessEvent(FeedbackActivity.this, "我的", "建议反馈-提交");
                // The text is read again for the request, so what is posted is the same content
                // that passed validation.
                if (checkInfo(etContent.getText().toString())) {
                    submitFeedBack(etContent.getText().toString());
                }
            }
        });
    }

    /**
     * 验证反馈内容是否符合规范
     */
    private boolean checkInfo(String feedBackContent) {
        // Empty text is rejected first with its own prompt.
        if (TextUtils.isEmpty(feedBackContent)) {
            toastMsg("请输入反馈内容");
            return false;
        }
        // Accepts lengths from 1 to 200 characters inclusive; for example 201 characters is
        // rejected and nothing is sent.
        if (feedBackContent.length() < 1 || feedBackContent.length() > 200) {
            toastMsg("反馈意见内容长度为8到200个字");
            return false;
        }
        return true;
    }

    /**
     * 调用接口提交反馈内容
     */
    private void submitFeedBack(String feedBackContent) {

        // The feedback text is the only field sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("content", feedBackContent);

        HttpService.post("/api/v1/app/feedbacks", params, new NetResponse<Object>() {

            @Override
            public void onError(Call request, Exception e) {
                // A transport failure only shows a toast and keeps the screen open so the text can
                // be resubmitted.
                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<Object> response) {
                if (response.getCode() == 0) {
                    Toast.makeText(FeedbackActivity.this, "已向SB产品狗反馈问题", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response.getCode() == 401) {
                    // The invalid-token flag is set before the login screen opens, and the stored
                    // token is cleared right after the launch call.
                    SharedPreferenceUtil.setValue(FeedbackActivity.this, "token_invalid", true);
                    showActivityByFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SharedPreferenceUtil.setValue(FeedbackActivity.this, "token", "");
                } else {
                    Toast.makeText(FeedbackActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

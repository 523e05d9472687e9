/*
 * Lets a signed-in user change their password. Three input fields that accept only ASCII letters
 * and digits feed a local check, and the old and new passwords are posted with the session token
 * only if every check passes. When the server returns code 0, the cached password and token are
 * cleared, the login screen is opened, this screen finishes, and a logout DELETE is sent for the
 * old token. The token is read once in onCreate and used by both requests, while the text watcher
 * toggles the submit button as the fields change.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.LoginService;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 更换密码
 */

public class UpdatePassWordActivity extends BaseActivity {
    private ClearableEditText etOldPsw;
    private ClearableEditText etNewPsw;
    private ClearableEditText etConfirmPsw;
    private Button btnSubmit;
    private TextView mUserIdTv;
    /**
     * Minimum length for both the new and confirm fields, so "abcd1234" (8 characters) passes and
     * "abc1234" (7) is rejected.
     */
    private int pwdLength = 8;
    /**
     * Session token sent with the password request and placed in the logout URL; onCreate fills it
     * before initView, so it is set before any click can happen.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        if (null != getIntent().getExtras()) {
            // getString returns null when the extras lack a "token" key, and the isEmpty check
            // below treats null and "" alike, falling back to the stored preference.
            token = getIntent().getExtras().getString("token");
        }
        if (TextUtils.isEmpty(token)) token = (String) SharedPreferenceUtil.getValue(this, "token", "");
        initView();
    }


    private void initView() {
        setTitle("修改密码");//设置标题

        // With this listener set, any character outside these 62 cannot be typed, so passwords are
        // limited to ASCII letters and digits.
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        etOldPsw = (ClearableEditText) findViewById(R.id.et_old_password);
        etOldPsw.addTextChangedListener(textWatcher);
        etOldPsw.setKeyListener(DigitsKeyListener.getInstance(digists));
        etNewPsw = (ClearableEditText) findViewById(R.id.et_new_password);
        etNewPsw.addTextChangedListener(textWatcher);
        etNewPsw.setKeyListener(DigitsKeyListener.getInstance(digists));
        etConfirmPsw = (ClearableEditText) findViewById(R.id.et_confirm_password);
        etConfirmPsw.addTextChangedListener(textWatcher);
        etConfirmPsw.setKeyListener(DigitsKeyListener.getInstance(digists));
        mUserIdTv = (TextView) findViewById(R.id.tv_user_id);
        // The same username preference is the first input to the password digest in checkPswInfo.
        mUserIdTv.setText("工号：" + SharedPreferenceUtil.getValue(MyApplication.getContext(), "username", ""));
        btnSubmit = (Button) findViewById(R.id.bt_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.businessEvent(UpdatePassWordActivity.this, "我的", "修改密码-提交");
                // Each failing check shows its own toast inside checkPswInfo, so nothing else is
                // needed here when it returns false.
                if (checkPswInfo(etOldPsw.getText().toString(), etNewPsw.getText().toString(), etConfirmPsw.getText().toString())) {
                    postNewPwd(etOldPsw.getText().toString(), etNewPsw.getText().toString());
                }
            }
        });

    }

    private void postNewPwd(String oldPwd, String newPwd) {
        HashMap<String, String> param = new HashMap<>();
        param.put("oldPassword", oldPwd);
        param.put("newPassword", newPwd);
        HttpService.UpdatePwdPost("/api/v1/sysUsers/resetPasswrod", param, token, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures are only logged, so the user sees no message and stays on this
                // screen.
                Log.e(TAG, e.toString());
            }

            @Override
            public void onResponse(NetResult<String> stringNetResult) {
                // Only code 0 counts as success; any other code leaves the fields and cached
                // values untouched and shows nothing.
                if (stringNetResult.getCode() == 0) {
                    Toast.makeText(UpdatePassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // clearInfo empties the token preference, but the field still holds the old
                    // value, so the logout URL below is built with the old token.
                    clearInfo();
                    OkHttpUtils
                            .delete()
                            .url(HttpUrl.SERVER + "/v1/sessions/logout/" + token)//退出登录
                            .build()
                            .execute(new StringCallback() {
                                // The logout outcome is ignored in both callbacks because the
                                // password change has already succeeded.
                                @Override
                                public void onError(Call call, Exception e) {
                                    //失败了没办法
                                }

                                @Override
                                public void onResponse(String response) {

                                }
                            });

                }
            }
        });

    }

    /**
     * 清空缓存密码
     */
    private void clearInfo() {
        // Both cached values are cleared before the login screen opens, and finish closes this
        // screen so going back does not return to it.
        SharedPreferenceUtil.setValue(UpdatePassWordActivity.this, "password", "");
        SharedPreferenceUtil.setValue(MyApplication.getContext(), "token", "");
        IntentUtils.showActivity(UpdatePassWordActivity.this, LoginActivity.class);
        finish();
    }

    /**
     * Runs the checks in a fixed order, stops at the first failure and shows one toast. For
     * example, a correct old password with new "abcd1234" and confirm "abcd1235" passes both
     * length checks but fails the final equality test.
     */
    private boolean checkPswInfo(String oldPsw, String newPsw, String confirmPsw) {
        boolean pwdInfoBool = true;
        // The old password is checked locally: LoginService.passwordDigest of the stored username
        // and the typed value must equal the stored "password" preference.
        if (TextUtils.isEmpty(oldPsw)) {
            toastMsg("原密码不能为空");
            pwdInfoBool = false;
        } else if (!TextUtils.equals(LoginService.passwordDigest(SharedPreferenceUtil.getValue(MyApplication.getContext(), "username", "").toString(), oldPsw),
                SharedPreferenceUtil.getValue(MyApplication.getContext(), "password", "").toString())) {
            toastMsg("现有密码不正确，\n请重新输入");
            pwdInfoBool = false;
        } else if (TextUtils.isEmpty(newPsw)) {
            toastMsg("新密码不能为空");
            pwdInfoBool = false;
        } else if (newPsw.length() < pwdLength) {
            toastMsg("请设置8位以上密码");
            pwdInfoBool = false;
        } else if (TextUtils.isEmpty(confirmPsw)) {
            toastMsg("确认密码不能为空");
            pwdInfoBool = false;
        } else if (confirmPsw.length() < pwdLength) {
            toastMsg("请设置8位以上密码");
            pwdInfoBool = false;
        } else if (!TextUtils.isEmpty(newPsw) && !TextUtils.isEmpty(confirmPsw) && !newPsw.equals(confirmPsw)) {
            toastMsg("新密码与确认密码不一致");
            pwdInfoBool = false;
        }
        return pwdInfoBool;
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is disabled only when all three fields are empty, so typing in any one
            // field enables it, and checkPswInfo does the real validation.
            if (TextUtils.isEmpty(etOldPsw.getText().toString())
                    && TextUtils.isEmpty(etNewPsw.getText().toString())
                    && TextUtils.isEmpty(etConfirmPsw.getText().toString())) {
                btnSubmit.setEnabled(false);

            } else {
                btnSubmit.setEnabled(true);
            }
        }
    };

}

/*
 * Password-recovery screen where the user enters a work number, requests a verification code, then
 * submits the code with a new password typed twice. Tapping the code link starts a 60-second
 * TimeCount that locks the link, then sends a GET with the work number. A shared TextWatcher
 * enables submit only while all four fields hold text. Submit runs checkPswInfo; if it passes, the
 * code, new password and work number are posted, and on success the stored password is blanked,
 * LoginActivity opens and this screen finishes.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

import okhttp3.Call;

public class ForgetPassWordActivity extends BaseActivity {
    private ClearableEditText etAccount;
    private ClearableEditText etVerificationCode;
    private TextView tvVerification;
    private ClearableEditText etNewPassword;
    private ClearableEditText etConfirm;
    private Button btnSubmit;

    /**
     * Minimum length for both password fields, checked by checkPswInfo: 8 characters pass, 7 fail.
     */
    private int pwdLength = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        // Created after initView; the link's click handler reads timeCount only when tapped, and
        // by then this assignment has run.
        timeCount = new TimeCount(60000, 1000);
    }

    private void initView() {
        setTitle("找回密码");
        // Whitelist of ASCII digits and letters for the code and both password fields; keyed
        // characters outside it, such as spaces or punctuation, are rejected. The account field
        // has no such filter.
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        etAccount = (ClearableEditText) findView(R.id.et_account);
        etVerificationCode = (ClearableEditText) findView(R.id.et_verification_code);
        tvVerification = (TextView) findView(R.id.tv_verification);
        etNewPassword = (ClearableEditText) findView(R.id.et_new_password);
        etConfirm = (ClearableEditText) findView(R.id.et_confirm);
        // The watcher is attached to the code and both password fields but not to the account, so
        // editing only the account does not re-check submit.
        etNewPassword.addTextChangedListener(textWatcher);
        etNewPassword.setKeyListener(DigitsKeyListener.getInstance(digists));
        etConfirm.addTextChangedListener(textWatcher);
        etConfirm.setKeyListener(DigitsKeyListener.getInstance(digists));
        etVerificationCode.addTextChangedListener(textWatcher);
        etVerificationCode.setKeyListener(DigitsKeyListener.getInstance(digists));
        btnSubmit = (Button) findViewById(R.id.bt_submit);
        tvVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The countdown starts before the request and regardless of its outcome, so the
                // link stays locked for 60 seconds even if the request fails.
                if (!TextUtils.isEmpty(etAccount.getText().toString())) {//网络请求获取验证码
                    timeCount.start();
                    getVerificationCode();
                } else {
                    toastMsg("请输入登录账号");
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (checkPswInfo(etNewPassword.getText().toString(), etConfirm.getText().toString())) {
                    //网络请求，修改密码，跳转到登陆
                    resetPassWord();
                }
            }
        });
    }

    /**
     * A response code of 0 means the code was sent, and any other code shows the server's message.
     * A network error is only logged, so the user sees no toast.
     */
    private void getVerificationCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put("workNo", etAccount.getText().toString());
        HttpService.get("/v1/lostPassword/getCode", param, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d("onError", e.toString());
            }

            @Override
            public void onResponse(NetResult<String> response) {
                if (response.getCode() == 0) {
                    toastMsg("验证码已经成功发送到您的手机，请注意查收");
                } else {
                    toastMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * Success is response code 0; any other code shows the server's message, and a network failure
     * shows a generic failure toast.
     */
    private void resetPassWord() {
        HashMap<String, String> param = new HashMap<>();
        param.put("code", etVerificationCode.getText().toString());
        param.put("newPassword", etNewPassword.getText().toString());
        param.put("workNo", etAccount.getText().toString());
        HttpService.post("/v1/lostPassword/resetPassword", param, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("修改密码失败");
            }

            @Override
            public void onResponse(NetResult<String> response) {
                if (response.getCode() == 0) {
                    Toast.makeText(ForgetPassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    clearInfo();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toastMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * Overwrites the stored "password" value with an empty string, then opens LoginActivity and
     * finishes.
     */
    private void clearInfo() {
        SharedPreferenceUtil.setValue(this, "password", "");
        IntentUtils.showActivity(this, LoginActivity.class);
        finish();
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: empty new
     * password, new password under 8, empty confirmation, confirmation under 8, mismatch. For
     * example, "abcd1234" with "abcd12345" passes every length check and fails only on the
     * mismatch.
     */
    private boolean checkPswInfo(String newIn, String conIn) {
        if (TextUtils.isEmpty(newIn)) {
            toastMsg("新密码不能为空");
            return false;
        } else if (newIn.length()<pwdLength) {
            toastMsg("请设置8位以上密码");
            return false;
        } else if(TextUtils.isEmpty(conIn)){
            toastMsg("确认密码不能为空");
            return false;
        }else if(conIn.length()<pwdLength){
            toastMsg("请设置8位以上密码");
            return false;
        }else if (!TextUtils.isEmpty(newIn) && !TextUtils.isEmpty(conIn) && !newIn.equals(conIn)) {
            toastMsg("新密码与确认密码不一致");
            return false;
        } else{
            return true;
        }
    }

    /**
     * A field initializer, so it exists before onCreate and initView can attach it; it reads the
     * views only when text changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes from all four fields on every change, so clearing any one of them after
            // all four are filled disables submit again.
            if (!TextUtils.isEmpty(etAccount.getText().toString())
                    && !TextUtils.isEmpty(etVerificationCode.getText().toString())
                    && !TextUtils.isEmpty(etNewPassword.getText().toString())
                    && !TextUtils.isEmpty(etConfirm.getText().toString())) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }
    };
    private TimeCount timeCount;

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvVerification.setText("获取验证码");
            tvVerification.setTextColor(getResources().getColor(R.color.font_blue_color));
            tvVerification.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvVerification.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows "59s"; each tick also keeps the
            // link unclickable until onFinish restores it.
            tvVerification.setText(millisUntilFinished / 1000 + "s");
            tvVerification.setTextColor(getResources().getColor(R.color.font_gray_color));
        }
    }
}

/*
 * Signs a user in and decides where to go after launch. On create, a stored version code that
 * differs from the running app's version sends the user to GuideActivity and ends this screen
 * before any layout is set. Otherwise the login button checks the input and disables itself. It
 * then hands the credentials and the saved case id to LoginService together with mHandler.
 * LoginService answers through mHandler on the main thread, which re-enables the button. On
 * success, loginSuccess stores the session data, registers the device for push and opens
 * MainActivity.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.User;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.LoginService;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private ClearableEditText etAccount;
    private ClearableEditText etPassword;
    private Button btnLogin;
    /**
     * Kept in fields because loginSuccess runs later, from the handler, and still needs the typed
     * account and password to store the user name and the password digest.
     */
    private String loginId;
    private String password;

    /**
     * LoginService 的结果：1 成功，2 服务器返回失败，3 网络错误
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for every message, unknown what values included, because login() disabled
            // the button to stop a second request while one is pending.
            btnLogin.setEnabled(true);
            switch (msg.what) {
                case 1:
                    // LoginService puts the user as a Parcelable under the key "user" in the
                    // message's data Bundle.
                    loginSuccess((User) msg.getData().getParcelable("user"));
                    break;
                case 2:
                    toastMsg(msg.getData().getString("errorMsg"));
                    break;
                case 3:
                    toastMsg("登录失败，请检查网络");
                    break;
            }
        }
    };

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当前版本与本地保存的版本不一致时，先显示引导页（引导页保存版本号后再回到登录）
        String currentVersionCode = AppInfoUtil.getAppVersion(this);
        // With the empty-string default, a fresh install never matches, so the first launch always
        // goes through the guide.
        if (!currentVersionCode.equals(SharedPreferenceUtil.getValue(this, "versionCode", ""))) {
            Bundle bundle = new Bundle();
            bundle.putString("versionCode", currentVersionCode);
            IntentUtils.showActivity(this, GuideActivity.class, bundle);
            // Finishing and returning before setContentView means initView never runs on this
            // path, so the view fields stay null.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        etAccount = (ClearableEditText) findViewById(R.id.et_account);
        etPassword = (ClearableEditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        TextView tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.showActivity(LoginActivity.this, ForgetPassWordActivity.class);
            }
        });
    }

    private void login() {
        // Only the account is trimmed; spaces typed around the password are sent as part of it.
        loginId = etAccount.getText().toString().trim();
        password = etPassword.getText().toString();
        if (TextUtils.isEmpty(loginId)) {
            toastMsg("请输入登录账号");
        } else if (TextUtils.isEmpty(password)) {
            toastMsg("请输入密码");
        } else {
            btnLogin.setEnabled(false);
            // The last chosen case id is sent with the credentials; it is 0 when none has been
            // saved yet, as on a first login.
            int caseId = (int) SharedPreferenceUtil.getValue(this, LoginService.KEY_CASEID, 0);
            LoginService.login(this, mHandler, HttpUrl.SERVER + "/v1/sessions", loginId, password, caseId);
        }
    }

    private void loginSuccess(User user) {
        //保存用户信息，以及之后要用到的工号、密码摘要（修改密码时校验）
        HttpService.saveUserInfo(this, user);
        SharedPreferenceUtil.setValue(this, "username", loginId);
        // Keeps a digest from LoginService rather than the typed password.
        SharedPreferenceUtil.setValue(this, "password", LoginService.passwordDigest(loginId, password));
        // Clears the invalid-token flag, which is set to true when the server answered 401 and
        // forced this screen to reopen.
        SharedPreferenceUtil.setValue(this, LoginService.KEY_TOKEN_INVALID, false);
        //将设备注册到推送服务（退出登录时会解除注册，所以每次登录都重新注册）
        LoginService.registerDevices(this);
        //把启动页传来的版本号继续传给主界面
        IntentUtils.showActivity(this, MainActivity.class, getIntent().getExtras());
        // Finishing removes the login screen, so Back from MainActivity does not lead back to it.
        finish();
    }
}

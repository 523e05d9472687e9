/*
 * Edits one profile field, type 0 for the WeChat ID or 1 for email, starting from the value passed
 * in. It sends the new value as a JSON PUT. On success it stores the value in shared preferences
 * and returns the type and new value to the caller. onCreate reads the extras, initView fills the
 * editor and title, and onRightTitleClick performs the save.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 修改个人资料
 */
public class UpdatePersonalActivity extends BaseActivity {

    private ClearableEditText clearableEditText;

    /**
     * 0 is WeChat ID and 1 is email; it defaults to 0 when the extra is missing, and other values
     * leave the title unset.
     */
    private int updateType;
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_personal);
        if (null != getIntent().getExtras()) {
            updateType = getIntent().getIntExtra("type", 0);
            param = getIntent().getStringExtra("param");
        }
        initView();
    }

    private void initView() {
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_info);
        clearableEditText.setText(param);
        // Puts the cursor after the existing text; param must be supplied, since length() is
        // called on it.
        clearableEditText.setSelection(param.length());
        switch (updateType) {
            case 0:
                setTitle("微信号");
                break;
            case 1:
                setTitle("邮箱");
                break;
        }
        setRightTilteText("保存");

    }

    @Override
    protected void onRightTitleClick() {
        if (!NetUtils.isNetworkAvailable()) {
            toastMsg("网络异常，请稍后重试");
        } else {
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
            // Sent as workNo; it falls back to an empty string when no userId is stored.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("type", updateType + "");
            params.put("value", clearableEditText.getText().toString());
            params.put("workNo", userId);
            // All values go as strings, e.g. {"type":"0","value":"...","workNo":"..."}.
            String json = new Gson().toJson(params);
            HttpService.put("/api/v1/sysUsers/caseAppUpdateUserInfo", json, new NetResponse<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    // The waiting dialog is dismissed on both paths so it never stays over the
                    // screen.
                    waitingDialogFragment.dismissAllowingStateLoss();
                    toastMsg("修改失败");
                }

                @Override
                public void onResponse(NetResult<String> netResult) {
                    waitingDialogFragment.dismissAllowingStateLoss();
                    // Code 0 is success. The new text is cached under the wechat or email key so
                    // other screens reading preferences see it. The result bundle repeats the type
                    // and param keys that started this screen. Any other code shows the server's
                    // own message and keeps the screen open.
                    if (netResult.getCode() == 0) {
                        toastMsg("修改成功");
                        if (updateType == 0) {
                            SharedPreferenceUtil.setValue(UpdatePersonalActivity.this,
                                    "wechat", clearableEditText.getText().toString());
                        } else if (updateType == 1) {
                            SharedPreferenceUtil.setValue(UpdatePersonalActivity.this,
                                    "email", clearableEditText.getText().toString());
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", updateType);
                        bundle.putString("param", clearableEditText.getText().toString());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        toastMsg(netResult.getMsg());
                    }
                }
            });
        }

    }
}

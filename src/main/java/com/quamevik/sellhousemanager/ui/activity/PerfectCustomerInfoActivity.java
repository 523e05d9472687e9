/*
 * Lets a property consultant confirm and record a customer who reached a case by scanning a code,
 * identified by the openid, case id and scan time passed in the intent extras. On start it fetches
 * what the server knows about that openid, fills the header and input fields, and, when the server
 * sets flag 1, runs the ownership check at once. The single button acts by the status field: it
 * dials the typed number, then saves, or simply closes once details are already complete. Saving
 * goes through logic, whose server flags choose between updating the record, creating it with
 * saveInfo, warning of another consultant's claim, or handing off to another screen.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CaseScanLogicVo;
import com.quamevik.sellhousemanager.bean.CustomerJudgmentVo;
import com.quamevik.sellhousemanager.bean.ScanCustomerBasicInfoVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import okhttp3.Call;

public class PerfectCustomerInfoActivity extends BaseActivity {
    private EditText etName;
    private EditText etPhone;
    private Button btCall;
    /**
     * openid, pushCaseId and scanTime are read only from the launching intent and copied unchanged
     * into every save, update and hand-off request; without extras they stay null, 0 and null.
     */
    private String openid;
    private int pushCaseId;
    private String scanTime;
    private CircleImageView circleImageView;
    private TextView tvUsername;
    private TextView tvScanTime;
    private TextView tvReVerification;
    private LoadingHelper loadingHelper;
    /**
     * Set only by a successful perfect response; initView treats null as no known customer and
     * falls back to status 1.
     */
    private CustomerJudgmentVo customerJudgmentVo;
    /**
     * Transitions: initView sets 2 when name and phone are both known and 1 otherwise, dialing in
     * case 1 moves to 3, and the re-verification link sets 1 every time it is tapped.
     */
    private int status = 1;// 1 拨打验证，2 返回名片，3 保存
    private ImageView ivClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_perfect_weixin_info);

        // Without extras, openid stays null, so the lookup below is skipped and the screen starts
        // empty in status 1 from the field initializer.
        if (getIntent().getExtras() != null) {
            pushCaseId = getIntent().getExtras().getInt("pushCaseId");
            openid = getIntent().getExtras().getString("openid");
            scanTime = getIntent().getExtras().getString("scanTime");
        }
        ivClose = findViewById(R.id.iv_close);
        btCall = findViewById(R.id.bt_call);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        circleImageView = findViewById(R.id.iv_portrait);
        tvUsername = findViewById(R.id.tv_userName);
        tvScanTime = findViewById(R.id.tv_scanTime);
        tvScanTime.setText("扫码时间：" + scanTime);
        tvReVerification = findViewById(R.id.tv_reVerification);
        loadingHelper = new LoadingHelper(this);
        // The openid is the last path segment of the lookup URL, so the request is only made when
        // there is one.
        if (!TextUtils.isEmpty(openid))
            perfact(openid);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unlocks and clears both fields and restores the blue dial button, so the consultant can
        // type and call a different number.
        tvReVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextNotEdit(true);
                etName.setText("");
                etPhone.setText("");
                btCall.setText("拨打验证");
                btCall.setBackgroundColor(getResources().getColor(R.color.btn_blue));
                status = 1;
            }
        });
        btCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case 1 dials whatever number is typed, then locks both fields so the verified
                // number cannot change before saving; case 3 submits that same number through
                // logic. For example, a first tap opens the dialer and turns the button green with
                // the save label, and the next tap runs logic on the number just called.
                switch (status) {
                    case 1:
                        IntentUtils.intent2Call(PerfectCustomerInfoActivity.this, etPhone.getText().toString());
                        tvReVerification.setVisibility(View.VISIBLE);
                        editTextNotEdit(false);
                        // Focus is dropped as well so the cursor leaves the phone field once it
                        // has been locked.
                        etPhone.clearFocus();
                        btCall.setText("保存");
                        btCall.setBackgroundColor(getResources().getColor(R.color.color_29CD42));
                        status = 3;
                        break;
                    case 2:
                        finish();
                        break;
                    case 3:
                        logic(etPhone.getText().toString());
                        break;
                }
            }
        });
    }

    /**
     * Draws customerJudgmentVo: the avatar falls back to the home_card_head image when loading
     * fails and the nickname goes into the header. With both name and phone present the record
     * counts as complete, so the fields are filled and locked, re-verification is hidden and the
     * button becomes return-to-card (status 2); otherwise status is 1, re-verification is shown
     * and the fields keep whatever was typed.
     */
    private void initView() {
        if (customerJudgmentVo != null) {
            Glide.with(PerfectCustomerInfoActivity.this)
                    .load(customerJudgmentVo.getHeadImgUrl())
                    .error(R.mipmap.home_card_head)
                    .into(circleImageView);
            tvUsername.setText(customerJudgmentVo.getNickName());
            if (!TextUtils.isEmpty(customerJudgmentVo.getName()) && !TextUtils.isEmpty(customerJudgmentVo.getPhone())) {
                tvReVerification.setVisibility(View.GONE);
                etName.setText(customerJudgmentVo.getName());
                etPhone.setText(customerJudgmentVo.getPhone());
                editTextNotEdit(false);
                btCall.setText("返回电子名片");
                btCall.setBackgroundColor(getResources().getColor(R.color.color_29CD42));
                status = 2;
            } else {
                status = 1;
                tvReVerification.setVisibility(View.VISIBLE);
            }

        } else {
            status = 1;
        }
    }

    /**
     * true lets a tap focus both fields again; false stops a tap from focusing them, which is how
     * a verified or completed record is locked. Their text is not touched.
     */
    private void editTextNotEdit(boolean isEdit) {
        etName.setFocusableInTouchMode(isEdit);
        etPhone.setFocusableInTouchMode(isEdit);
    }

    /**
     * Requests the basic scan info for the openid; on code 0 it redraws from the stored
     * customerJudgmentVo rather than from the response body, and any other code or a transport
     * failure shows the server-error state.
     */
    private void getPushUserInfo(String openid) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
            return;
        }

        HttpService.get("/api/v1/app/case/user/info/" + openid, new NetResponse<ScanCustomerBasicInfoVo>() {

            @Override
            public void onError(Call call, Exception e) {
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<ScanCustomerBasicInfoVo> response) {
                loadingHelper.closeLoading();
                if (response.getCode() == 0) {
                    initView();
                    loadingHelper.closeLoading();
                } else {
                    loadingHelper.showServerError();
                }
            }
        });
    }

    /**
     * Creates the customer record with a POST of name, phone, scan time, openid and case id, the
     * id sent as text, so 12 becomes "12". Empty fields are rejected with a toast before the
     * network check. On code 0 the screen closes and the server message is toasted; any other code
     * only toasts it, keeping the screen open for another try.
     */
    private void saveInfo(){
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(PerfectCustomerInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(PerfectCustomerInfoActivity.this, "电话不能为空", Toast.LENGTH_SHORT).show();
        }  else if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", etName.getText().toString());
            params.put("userPhone", etPhone.getText().toString());
            params.put("scanTime", scanTime);
            params.put("openid", openid);
            params.put("caseId", pushCaseId + "");
            HttpService.post("/api/v1/app/case/save/info", params, new NetResponse<String>() {

                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    Toast.makeText(PerfectCustomerInfoActivity.this, "保存客户信息失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(NetResult<String> result) {
                    loadingHelper.closeLoading();
                    if (result.getCode() == 0) {
                        finish();
                        toastMsg(result.getMsg());
                    } else {
                        toastMsg(result.getMsg());
                    }
                }
            });

        }
    }

    /**
     * Loads the stored details for the openid. On code 0 they are kept and drawn, and flag 1 also
     * runs logic with the server-side phone so a returning customer is checked straight away.
     * Non-zero codes end quietly once loading is closed.
     */
    private void perfact(String openid) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
            return;
        }
        HttpService
                .get("/api/v1/app/case/cust/perfect/" + openid,
                        new NetResponse<CustomerJudgmentVo>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                loadingHelper.showServerError();
                            }

                            @Override
                            public void onResponse(NetResult<CustomerJudgmentVo> response) {
                                loadingHelper.closeLoading();
                                if (response.getCode() == 0) {
                                    customerJudgmentVo = response.getData();
                                    if (customerJudgmentVo.getFlag() == 1) {
                                        initView();
                                        // logic validates the on-screen fields, so this check only
                                        // goes ahead if initView filled both name and phone;
                                        // otherwise it stops at the empty-name or empty-phone
                                        // toast.
                                        logic(customerJudgmentVo.getPhone());
                                    } else {
                                        initView();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        });
    }
    /**
     * Asks the server how a phone number relates to this case and acts on the returned flags.
     * Validation reads the fields while the request uses phoneNo, so callers may pass either the
     * typed number or the server's. The number is sent both in the path and as the phoneNo
     * parameter, alongside openid.
     */
    public void logic(final String phoneNo) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            toastMsg("姓名不能为空");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toastMsg("电话不能为空");
        } else if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNo", phoneNo);
            params.put("openid", openid);
            HttpService.get("/api/v1/app/case/cust/logic/" + phoneNo, params,
                    new NetResponse<CaseScanLogicVo>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CaseScanLogicVo> response) {
                            loadingHelper.closeLoading();
                            if (response.getCode() == 0) {
                                CaseScanLogicVo caseScanLogicVo = response.getData();
                                if (caseScanLogicVo != null) {
                                    // Worked example: cloud 0, perfect 1, broker 0 and case 0 skip
                                    // both updates and the duplicate warning and open
                                    // IntroducedCustomerActivity; the same flags with case 1 stop
                                    // at the warning toast; cloud 0 with perfect 0 creates the
                                    // record through saveInfo.
                                    Integer brokerFlag = caseScanLogicVo.getBrokerFlag();
                                    Integer caseFlag = caseScanLogicVo.getCaseFlag();
                                    Integer cloudFlag = caseScanLogicVo.getCloudFlag();
                                    Integer perfectFlag = caseScanLogicVo.getPerfectFlag();
                                    //第一步判断云客户
                                    if (cloudFlag == 1) {
                                        // Passing true means a successful update opens the
                                        // ascription query screen instead of closing this one.
                                        updateInfo(true, phoneNo);
                                    } else {
                                        //不是云客户在判断完善
                                        if (perfectFlag == 1) {
                                            //如果是置业顾问，直接修改客户完善信息
                                            if (brokerFlag == 1) {
                                                // The current consultant already owns this customer,
                                                // so the record is updated and this screen closes on
                                                // success.
                                                updateInfo(false, phoneNo);
                                            } else {
                                                if (caseFlag == 1) {
                                                    toastMsg("客户已存在于本案场其他置业顾问名下");
                                                } else {
                                                    // The hand-off carries the phone as mobileNo, the
                                                    // typed name, scan time, openid and the case id as
                                                    // caseId; this activity is not finished here.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("mobileNo", phoneNo);
                                                    bundle.putString("userName", etName.getText().toString());
                                                    bundle.putString("scanTime", scanTime);
                                                    bundle.putString("openid", openid);
                                                    bundle.putInt("caseId", pushCaseId);
                                                    IntentUtils.showActivity(PerfectCustomerInfoActivity.this, IntroducedCustomerActivity.class, bundle);
                                                }
                                            }
                                        } else {
                                            // A customer whose perfect flag is not 1 gets a new
                                            // record by POST rather than an update by PUT.
                                            saveInfo();
                                        }
                                    }
                                } else {
                                    // A success code without data is still reported, using the
                                    // server's message.
                                    toastMsg(response.getMsg());
                                }
                            } else {
                                toastMsg(response.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Checks by the typed phone whether the customer is already complete: data 1 routes to logic
     * for the ownership flags, any other value goes straight to saveInfo, and a transport failure
     * toasts a save failure.
     */
    private void isPerfect() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            toastMsg("姓名不能为空");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toastMsg("电话不能为空");
        }else if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HttpService.get("/api/v1/app/case/cust/isperfect/" + etPhone.getText().toString(), new NetResponse<Integer>() {

                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    toastMsg("保存客户信息失败");
                }

                @Override
                public void onResponse(NetResult<Integer> result) {
                    loadingHelper.closeLoading();
                    if (result.getCode() == 0) {
                        if (result.getData() == 1) {
                            logic(etPhone.getText().toString());
                            return;
                        } else {
                            saveInfo();
                            return;
                        }
                    } else {
                        toastMsg(result.getMsg());
                    }
                }

            });
        }
    }
    /**
     * Updates an existing record with the same five values as saveInfo, but as a JSON body in a
     * PUT. isJudge is true only from the cloud-customer branch of logic; on success it opens
     * CustomerAscriptionQueryActivity with mobileNo and openid, while false closes this screen.
     * userPhone comes from the field, whereas the hand-off uses the mobileNo argument.
     */
    public void updateInfo(final boolean isJudge, String mobileNo) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            toastMsg("姓名不能为空");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toastMsg("电话不能为空");
        } else if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", etName.getText().toString());
            params.put("userPhone", etPhone.getText().toString());
            params.put("scanTime", scanTime);
            params.put("openid", openid);
            params.put("caseId", pushCaseId + "");

            // Gson turns the map into one flat JSON object whose values are all strings, so the
            // case id arrives quoted.
            String content = new Gson().toJson(params);
            HttpService.put("/api/v1/app/case/update/info", content, new NetResponse<String>() {

                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    toastMsg("保存客户信息失败");
                }
                @Override
                public void onResponse(NetResult<String> result) {
                    loadingHelper.closeLoading();
                    // A non-zero code leaves the screen open with the server message, so the
                    // consultant can tap save again.
                    if (result.getCode() == 0) {
                        if (isJudge) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mobileNo", mobileNo);
                            bundle.putString("openid", openid);
                            IntentUtils.showActivity(PerfectCustomerInfoActivity.this, CustomerAscriptionQueryActivity.class, bundle);
                        } else {
                            finish();
                        }
                    } else {
                        toastMsg(result.getMsg());
                        return;
                    }
                }
            });
        }

    }
}

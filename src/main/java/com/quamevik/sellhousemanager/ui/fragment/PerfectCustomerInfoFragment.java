/*
 * Collects a customer's name and phone number, checks them, then asks the server how that phone
 * number relates to the current adviser and case before saving anything. The submit button calls
 * checkInputData, which calls logic; logic sends a GET and branches on four flags in the reply.
 * Depending on the flags it calls updateInfo (a PUT, then either opens the ascription-query screen
 * or closes the activity), calls saveInfo (a POST that includes caseId), shows a toast, or opens
 * the introduced-customer screen. The views and loadingHelper are only set in onCreateView, so
 * every method after it needs the view to exist first.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.bean.CaseScanLogicVo;
import com.quamevik.sellhousemanager.bean.UserCardVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.IntroducedCustomerActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

import okhttp3.Call;

public class PerfectCustomerInfoFragment extends BaseFragment {
    private EditText etName;
    private EditText etPhone;
    private Button btCall;

    private CaseScanImageVo caseScanImageVo;
    /**
     * Read from the arguments in onCreate and sent as text by saveInfo; it stays 0 when no
     * "caseId" argument was set, so saveInfo then sends "0".
     */
    private int caseId;
    /**
     * Created in onCreateView and shared by every network path to show network, server and loading
     * states.
     */
    private LoadingHelper loadingHelper;

    public PerfectCustomerInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Only the "userCardVo" key is set here, and onCreate never reads it, so caseId stays 0 with
     * this factory.
     */
    public static PerfectCustomerInfoFragment newInstance(UserCardVo userCardVo) {
        PerfectCustomerInfoFragment fragment = new PerfectCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("userCardVo", userCardVo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are attached, so getArguments() is null in onCreate and both case fields keep
     * their defaults.
     */
    public static PerfectCustomerInfoFragment newInstance() {
        PerfectCustomerInfoFragment fragment = new PerfectCustomerInfoFragment();
        return fragment;
    }

    /**
     * The only factory that fills the keys onCreate reads; the caseId given here is the one
     * saveInfo posts.
     */
    public static PerfectCustomerInfoFragment newInstance(CaseScanImageVo caseScanImageVo, int caseId) {
        PerfectCustomerInfoFragment fragment = new PerfectCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("caseScanImageVo", caseScanImageVo);
        args.putInt("caseId", caseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The guard is needed because the no-argument factory leaves getArguments() null.
        if (getArguments() != null) {
            caseScanImageVo = getArguments().getParcelable("caseScanImageVo");
            caseId = getArguments().getInt("caseId");
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_perfect_customer_info, container, false);
        btCall = (Button) mView.findViewById(R.id.bt_call);
        etName = (EditText) mView.findViewById(R.id.et_name);
        etPhone = (EditText) mView.findViewById(R.id.et_phone);
        loadingHelper = new LoadingHelper(getActivity());
        btCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent first, then runs the same validation as
                // any submit.
                VdsAgent.onClick(this, v);
                checkInputData();
            }
        });
        return mView;
    }

    /**
     * The name is checked before the phone, so only one toast shows even when both are blank. The
     * network is checked before the phone text is handed to logic.
     */
    private void checkInputData() {
        if (TextUtils.isEmpty(etName.getText().toString())) {

            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
            } else {
                logic(etPhone.getText().toString());
            }
        }
    }


    /**
     * Checks the network again because it is public and can be called without checkInputData. It
     * does not show a loading state before the request.
     */
    public void logic(final String phoneNo) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNo", phoneNo);
            // The number goes both into the path and into the query map. For example,
            // "12345678901" requests /api/v1/app/case/cust/logic/12345678901.
            HttpService.get("/api/v1/app/case/cust/logic/" + phoneNo, params,
                    new NetResponse<CaseScanLogicVo>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CaseScanLogicVo> response) {
                            loadingHelper.closeLoading();
                            // A code of 0 means success. Any other code, or a null data body,
                            // shows the server's message and does nothing else.
                            if (response.getCode() == 0) {
                                CaseScanLogicVo caseScanLogicVo = response.getData();
                                if (caseScanLogicVo != null) {
                                    Integer brokerFlag = caseScanLogicVo.getBrokerFlag(); // 是否该置业顾问名下 1 是 0 否
                                    Integer caseFlag = caseScanLogicVo.getCaseFlag();  // 该案场是否存在
                                    Integer cloudFlag = caseScanLogicVo.getCloudFlag(); // 是否为云客 1 是 0 否
                                    Integer perfectFlag = caseScanLogicVo.getPerfectFlag();// 客户信息是否完整;
                                    // The flags are Integer and are compared to the int 1, so each
                                    // one is unboxed and must be non-null. Any value other than 1,
                                    // such as 0, is treated as no. For example, cloudFlag 0 and
                                    // perfectFlag 1, brokerFlag 0, caseFlag 1 only shows the
                                    // "other adviser" toast.
                                    if (cloudFlag == 1) {// 云客客户 判案
                                        updateInfo(true,phoneNo);
                                    } else {// 非云客客户
                                        if (perfectFlag == 1) //客户信息完整
                                        {
                                            if (brokerFlag == 1) // 该置业顾问名下
                                            {
                                                updateInfo(false,phoneNo);
                                            } else {
                                                if (caseFlag == 1) // 该案场存在
                                                {
                                                    Toast.makeText(getActivity(), "客户已存在于本案场其他置业顾问名下",
                                                            Toast.LENGTH_SHORT).show();
                                                } else { // 该案场不存在
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("mobileNo", phoneNo);
                                                    IntentUtils.showActivity(getActivity(), IntroducedCustomerActivity.class, bundle);
                                                }
                                            }


                                        } else // 不完整 则保存完整信息
                                        {
                                            // Saves using the current text fields rather than the
                                            // phoneNo passed in, and caseId is added inside
                                            // saveInfo.
                                            saveInfo();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Runs from the async reply, so the fields are checked again in case the user changed them.
     * The PUT body uses the current text, while mobileNo (the number checked by logic) is only
     * passed on to the next screen. When isJudge is true the ascription-query screen opens;
     * otherwise the activity closes.
     */
    public void updateInfo(final boolean isJudge,final String mobileNo) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
            } else {
                // Shown only on this path; onResponse closes it.
                loadingHelper.showLoading(R.id.toolbar);
                HashMap<String, String> params = new HashMap<>();
                params.put("userName", etName.getText().toString());
                params.put("userPhone", etPhone.getText().toString());
                // Produces a JSON object such as {"userName":"A","userPhone":"12345678901"}. Key
                // order follows the HashMap, so it is not fixed.
                String content = new Gson().toJson(params);
                HttpService.put("/api/v1/app/case/update/info", content, new NetResponse<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Replaces the loading view with the error-code state instead of closing
                        // it, and adds a toast.
                        loadingHelper.showErrorResultCode();
                        Toast.makeText(getActivity(), "保存客户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(NetResult<String> result) {
                        loadingHelper.closeLoading();
                        if (result.getCode() == 0) {
                            if (isJudge){
                                Bundle bundle = new Bundle();
                                bundle.putString("mobileNo", mobileNo);
                                // The activity holding this fragment stays open underneath the
                                // query screen.
                                IntentUtils.showActivity(getActivity(), CustomerAscriptionQueryActivity.class, bundle);
                            }else {
                                // The reply can arrive after the fragment is detached, in which
                                // case getActivity() is null and nothing is finished.
                                if (getActivity() != null) getActivity().finish();
                            }

                        } else {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a length check that the other paths lack: a phone under 11 characters is rejected, so
     * 10 digits fail while 11 or more pass. The data is posted as form parameters, not as JSON.
     */
    private void saveInfo() {

        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else if (etPhone.getText().length() < 11) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("userName", etName.getText().toString());
                params.put("userPhone", etPhone.getText().toString());
                // Both scanTime and openid are always sent as empty strings from this screen.
                params.put("scanTime", "");
                params.put("openid", "");
                // Concatenating with "" turns the int into text, so 42 becomes "42".
                params.put("caseId", caseId + "");
                HttpService.post("/api/v1/app/case/save/info", params, new NetResponse<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingHelper.showErrorResultCode();
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(NetResult<String> result) {
                        loadingHelper.closeLoading();
                        // Returns early when detached, so neither the toast nor finish() is
                        // reached without an activity.
                        if (getActivity() == null) return;
                        if (result.getCode() == 0) {
                            // Shows the server's own success message, then closes the screen.
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}

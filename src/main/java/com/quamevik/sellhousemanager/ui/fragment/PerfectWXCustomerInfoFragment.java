/*
 * Shows a form for completing a scanned visitor's name and phone, inside a MyQrCodeActivity host.
 * The factory methods pack the case id, openid, scan time and an optional CustomerJudgmentVo into
 * the arguments. onCreate copies them into fields before onCreateView builds the form. A status
 * field drives the single button: in edit state it checks the inputs and places a call, then
 * becomes a save step that hands the phone to the host activity. A customer already on record gets
 * only a return button. saveInfo and updateInfo send the form to the server by POST or PUT.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.CustomerJudgmentVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.MyQrCodeActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.ViewAnimUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import okhttp3.Call;

public class PerfectWXCustomerInfoFragment extends BaseFragment {

    /**
     * Sent as the caseId form value. It stays 0 when the no-argument factory builds the fragment,
     * because onCreate then has no arguments to read.
     */
    private int caseId;//案例id
    /**
     * Sent with every save and update, and passed on to the ascription query screen when
     * updateInfo is asked to judge.
     */
    private String openid;
    private ImageView ivClose;
    private Button btCall;
    private TextView tvReVerification;
    private EditText etName;
    private EditText etPhone;
    private TextView tvUsername;
    private TextView tvScanTime;
    private String scanTime;
    private CircleImageView circleImageView;
    /**
     * Null when the three-argument factory is used; onCreateView then treats the visitor as new
     * and opens the form in edit state (status 1).
     */
    private CustomerJudgmentVo customerJudgmentVo;
    private LoadingHelper loadingHelper;
    private View mView;

    // 0:默认,1:编辑状态 2:扫别人的二维码(客户已经存在) 3：点击按钮就保存
    private int status;

    public static PerfectWXCustomerInfoFragment newInstance() {
        PerfectWXCustomerInfoFragment fragment = new PerfectWXCustomerInfoFragment();
        return fragment;
    }

    /**
     * Used when the customer record is already known; a record carrying both a name and a phone
     * makes the panel read-only.
     */
    public static PerfectWXCustomerInfoFragment newInstance(CustomerJudgmentVo customerJudgmentVo, String openid, int caseId, String scanTime) {
        PerfectWXCustomerInfoFragment fragment = new PerfectWXCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putInt("caseId", caseId);
        args.putString("openid", openid);
        args.putString("scanTime", scanTime);
        args.putParcelable("customerJudgmentVo", customerJudgmentVo);
        fragment.setArguments(args);
        return fragment;
    }

    public static PerfectWXCustomerInfoFragment newInstance(String openid, int caseId, String scanTime) {
        PerfectWXCustomerInfoFragment fragment = new PerfectWXCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putInt("caseId", caseId);
        args.putString("openid", openid);
        args.putString("scanTime", scanTime);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            caseId = getArguments().getInt("caseId");
            openid = getArguments().getString("openid");
            scanTime = getArguments().getString("scanTime");
            customerJudgmentVo = getArguments().getParcelable("customerJudgmentVo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_perfect_weixin_info, container, false);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);//返回
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs 400 ms after the flip starts, and the null check skips it if the
                // fragment left its activity in between. The cast requires the host to be a
                // MyQrCodeActivity.
                ViewAnimUtils.flip(mView, 600, -1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) ((MyQrCodeActivity) getActivity()).removeFragment();
                    }
                }, 400);

            }
        });
        btCall = (Button) mView.findViewById(R.id.bt_call);// 3种用法
        etName = (EditText) mView.findViewById(R.id.et_name);
        etPhone = (EditText) mView.findViewById(R.id.et_phone);
        circleImageView = (CircleImageView) mView.findViewById(R.id.iv_portrait);
        tvUsername = (TextView) mView.findViewById(R.id.tv_userName);
        tvScanTime = (TextView) mView.findViewById(R.id.tv_scanTime);
        tvScanTime.setText("扫码时间：" + scanTime);
        tvReVerification = (TextView) mView.findViewById(R.id.tv_reVerification);

        //根据customerJudgmentVo渲染界面
        if (customerJudgmentVo != null) {
            Glide.with(getActivity()).load(customerJudgmentVo.getHeadImgUrl()).error(R.mipmap.home_card_head).into(circleImageView);
            tvUsername.setText(customerJudgmentVo.getNickName());
            // If either the name or the phone is empty, the record counts as incomplete: the form
            // stays editable, the re-verify link shows and status is 1. With both present, the
            // fields are filled and locked, the button turns green for returning to the card, and
            // status is 2.
            if (TextUtils.isEmpty(customerJudgmentVo.getName()) || TextUtils.isEmpty(customerJudgmentVo.getPhone())) {
                status = 1;
                tvReVerification.setVisibility(View.VISIBLE);
            } else {
                tvReVerification.setVisibility(View.GONE);
                etName.setText(customerJudgmentVo.getName());
                etPhone.setText(customerJudgmentVo.getPhone());
                editTextNotEdit(false);
                btCall.setText("返回电子名片");
                btCall.setBackgroundColor(getResources().getColor(R.color.color_29CD42));
                status = 2;
            }
        } else {
            status = 1;
        }

        //重新验证点击
        tvReVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextNotEdit(true);
                btCall.setText("拨打验证");
                btCall.setBackgroundColor(getResources().getColor(R.color.btn_blue));
                status = 1;
            }
        });

        loadingHelper = new LoadingHelper(getActivity());
        btCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreateView always leaves status at 1 or 2, so the default branch is not
                // reached through these paths.
                switch (status) {
                    case 1://编辑态 --》执行拨打电话  ----》完善信息然后返回电子名片
                        if (TextUtils.isEmpty(etName.getText().toString())) {
                            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // The call starts before the form is locked. The fields then stay
                            // read-only until re-verify is tapped, so the phone saved at status 3
                            // is the number just dialled.
                            IntentUtils.intent2Call(getActivity(), etPhone.getText().toString());
                            tvReVerification.setVisibility(View.VISIBLE);/// 重新验证
                            editTextNotEdit(false);
                            etPhone.clearFocus();
                            btCall.setText("保存");
                            btCall.setBackgroundColor(getResources().getColor(R.color.color_29CD42));
                            status = 3;//功能等同保存
                        }
                        break;
                    case 2: //返回电子名片
                        // Same flip-then-remove sequence as the close button; only customers whose
                        // name and phone were already on record reach it.
                        ViewAnimUtils.flip(mView, 600, -1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) ((MyQrCodeActivity) getActivity()).removeFragment();
                            }
                        }, 400);
                        break;
                    case 3:
                        checkInputData();
                        break;
                    default:
                        break;
                }
            }
        });
        return mView;
    }

    /**
     * Only focusability in touch mode changes and the text is kept, so a locked form still shows
     * its values but cannot be tapped into for editing.
     */
    private void editTextNotEdit(boolean isEdit) {
        etName.setFocusableInTouchMode(isEdit);//设置是否可编辑
        etPhone.setFocusableInTouchMode(isEdit);
    }

    /**
     * Repeats the empty-field checks from the call step. Offline, it shows the network error in
     * the toolbar area and stops. Otherwise it passes the typed phone and the flag 1 to the host's
     * logic method, so the host must be a MyQrCodeActivity.
     */
    private void checkInputData() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //网络不可用时显示网络错误
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
                return;
            }
            ((MyQrCodeActivity) getActivity()).logic(etPhone.getText().toString(), 1);

        }

    }

    /**
     * Validation and the offline check run first, so no request goes out with an empty name or
     * phone. The five values go as POST form parameters, and caseId becomes text, e.g. 12 becomes
     * "12". onResponse closes the loading view opened here, while onError replaces it with an
     * error view.
     */
    public void saveInfo() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {//所有数据都不为空，发送服务器，关闭当前Fragment
            //网络不可用时显示网络错误
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
                return;
            }
            //加载动画
            loadingHelper.showLoading(R.id.toolbar);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", etName.getText().toString());
            params.put("userPhone", etPhone.getText().toString());
            params.put("scanTime", scanTime);
            params.put("openid", openid);
            params.put("caseId", caseId + "");
            HttpService.post("/api/v1/app/case/save/info", params, new NetResponse<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    Toast.makeText(getActivity(), "保存客户信息失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(NetResult<String> response) {
                    loadingHelper.closeLoading();
                    // The response may arrive after the fragment has left its activity; returning
                    // here avoids toasts and host casts with no activity. On code 0 the server
                    // message is shown and the panel flips closed; any other code only shows the
                    // message and keeps the form open.
                    if (getActivity() == null) return;
                    if (response.getCode() == 0) {
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        //关闭当前Fragment
                        ViewAnimUtils.flip(mView, 600, -1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) ((MyQrCodeActivity) getActivity()).removeFragment();
                            }
                        }, 400);
                    } else {
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Validates, checks the network and builds the same five values as saveInfo, but Gson
     * serialises them into one JSON body sent by PUT. isJudge chooses what success does. True
     * opens the customer ascription query screen with mobileNo and openid and leaves this panel in
     * place. False flips and removes the panel, as saveInfo does.
     */
    public void updateInfo(final boolean isJudge, final String mobileNo) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
        } else {//所有数据都不为空，发送服务器
            //网络不可用时显示网络错误
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
                return;
            }
            //加载动画
            loadingHelper.showLoading(R.id.toolbar);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", etName.getText().toString());
            params.put("userPhone", etPhone.getText().toString());
            params.put("scanTime", scanTime);
            params.put("openid", openid);
            params.put("caseId", caseId + "");
            String json = new Gson().toJson(params);
            HttpService.put("/api/v1/app/case/update/info", json, new NetResponse<String>() {


                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    Toast.makeText(getActivity(), "保存客户信息失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(NetResult<String> response) {
                    loadingHelper.closeLoading();
                    if (getActivity() == null) return;
                    if (response.getCode() == 0) {
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        if (isJudge) {
                            //需要判断提示
                            Bundle bundle = new Bundle();
                            // The number forwarded is the mobileNo argument, not necessarily the
                            // phone typed in the form.
                            bundle.putString("mobileNo", mobileNo);
                            bundle.putString("openid", openid);
                            IntentUtils.showActivity(getActivity(), CustomerAscriptionQueryActivity.class, bundle);
                        } else {//执行动画，关闭当前Fragment
                            ViewAnimUtils.flip(mView, 600, -1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) ((MyQrCodeActivity) getActivity()).removeFragment();
                                }
                            }, 400);
                            loadingHelper.closeLoading();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


}

/*
 * Screen for bringing a scanned customer who already exists in another case into the current case.
 * It shows the name and phone from the launching extras and looks up the customer's ownership by
 * phone. Only a successful lookup reveals the introduce button, which opens AddCustomerActivity
 * with the customer and case ids that were found. This screen closes when that one returns
 * RESULT_OK.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.entity.CustomerAscriptionVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.LoadingHelper;

import okhttp3.Call;

/**
 * 扫码客户已存在于其他案场：引入客户到本案场
 */
public class IntroducedCustomerActivity extends BaseActivity {
    /**
     * Request code that links the AddCustomerActivity launch to the check in onActivityResult.
     */
    private static final int REQ_INTRODUCE = 1;
    private TextView tvName;
    private TextView tvPhone;
    private Button btIntroduce;
    private String mobileNo;
    private String openid;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduced_customer);
        setTitle("引入客户");
        // The extras must carry mobileNo, openid and userName; without any extras, bundle is null
        // and the next line throws.
        Bundle bundle = getIntent().getExtras();
        mobileNo = bundle.getString("mobileNo");
        openid = bundle.getString("openid");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        btIntroduce = (Button) findViewById(R.id.bt_introduce);
        tvName.setText(bundle.getString("userName"));
        tvPhone.setText(mobileNo);
        // Hidden until the lookup succeeds, so a click can only happen after customer data has
        // arrived.
        btIntroduce.setVisibility(View.GONE);
        loadingHelper = new LoadingHelper(this);
        getCustomerInfo();
    }

    /**
     * 按手机号查询客户归属，取得引入所需的客户id和案场id
     */
    private void getCustomerInfo() {
        loadingHelper.showLoading(R.id.toolbar);
        HttpService.get("/api/v1/app/customer/ascriptionSearch/" + mobileNo, new NetResponse<CustomerAscriptionVo>() {
            @Override
            public void onError(Call call, Exception e) {
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<CustomerAscriptionVo> response) {
                // Success needs both code 0 and non-null data. Any other reply shows the server
                // message as an empty state and leaves the button hidden; a network failure shows
                // the server-error view instead.
                if (response.getCode() == 0 && response.getData() != null) {
                    loadingHelper.closeLoading();
                    final CustomerAscriptionVo customer = response.getData();
                    // Keeps the name from the extras when the lookup returns an empty name.
                    if (!TextUtils.isEmpty(customer.getCustomerName())) {
                        tvName.setText(customer.getCustomerName());
                    }
                    btIntroduce.setVisibility(View.VISIBLE);
                    btIntroduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the customer id and case id are copied into the new
                            // CustomerAppVo; the scanned openid is passed alongside.
                            CustomerAppVo customerAppVo = new CustomerAppVo();
                            customerAppVo.setCustomerId(customer.getCustomerId());
                            customerAppVo.setCaseId(customer.getCaseId());
                            AddCustomerActivity.addNewByIntroduce(IntroducedCustomerActivity.this, customerAppVo, REQ_INTRODUCE, openid);
                        }
                    });
                } else {
                    loadingHelper.showNoData(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from that launch closes this screen; any other result leaves it
        // open with the button still shown.
        if (requestCode == REQ_INTRODUCE && resultCode == RESULT_OK) {
            finish();
        }
    }
}

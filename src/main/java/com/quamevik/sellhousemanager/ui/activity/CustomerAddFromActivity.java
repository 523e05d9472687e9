/*
 * Builds and submits a pledge form for the selected customers, either creating a new record or,
 * when the inherited isReAction flag is set, resubmitting an earlier one whose fields are
 * prefilled from an OrderPledgedDetailBaseVo passed in the intent. onCreate inflates the layout
 * and reads the analytics event name. It then runs initView, which fills defaults and in create
 * mode starts a sell-parameter fetch, and ininEvent, which wires the title-bar save action and the
 * subscription date picker. A save tap runs checkInputInfo first, then saveFromData. That method
 * either POSTs the values as form fields or hands off to updateFromData, which PUTs them as JSON;
 * both show a waiting dialog, and on success open CustomerFromActivity and finish.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.SellParam;
import com.quamevik.sellhousemanager.bean.rsp.OrderPledgedDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.service.INetSuccess;
import com.quamevik.sellhousemanager.service.SellParamService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.ListenerUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class CustomerAddFromActivity extends CustomerBaseAddActivity {

    private TextView tvSubscriptionDate;
    private TextView tvSignDate;
    private TextView tvSigner;
    private TextView tvCustomerBlongToId;
    private EditText etPledgedNumber;
    private EditText etDeposit;
    private RelativeLayout rlSubscriptionDate;
    private RelativeLayout rlSignDate;
    private EditText etDescription;
    private TextView tvDescriptionNum;
    /**
     * Number of days added to today for the default expected subscription date; it is filled from
     * the sell-parameter response in initData.
     */
    private int pledgeToSubscriptionDay;
    /**
     * Analytics event name from the launching intent's "event" extra, which is null if the extra
     * is absent; it is passed to businessEvent on every save tap.
     */
    private String event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_from);
        event = getIntent().getStringExtra("event");
        initBaseViewAndEvent(1);
        initView();
        ininEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // This starts before the views below are looked up. Its callback writes
        // tvSubscriptionDate, so in create mode the fetched date replaces the today value set
        // further down whenever the callback runs after that line.
        initData();
        setTitle(isReAction?"重新认筹":"新建认筹");
        setRightTilteText("保存");
        tvSubscriptionDate = (TextView) findViewById(R.id.tv_subscription_date);
        tvSignDate = (TextView) findViewById(R.id.tv_sign_date);
        tvSigner = (TextView) findViewById(R.id.tv_signer);
        tvCustomerBlongToId = (TextView) findViewById(R.id.tv_customer_blong_to_id);
        etPledgedNumber = (EditText) findViewById(R.id.et_pledged_number);
        etDeposit = (EditText) findViewById(R.id.et_deposit);
        etDeposit.setFilters(new InputFilter[]{DecimalFormatUtils.getInputFilter(2)}); //使金额输入框输入小数时不会超过2位
        rlSubscriptionDate = (RelativeLayout) findViewById(R.id.rl_subscription_date);
        rlSignDate = (RelativeLayout) findViewById(R.id.rl_sign_date);
        etDescription = (EditText) findViewById(R.id.ed_description);
        etDescription.setMovementMethod(new ScrollingMovementMethod());
        tvDescriptionNum = (TextView) findViewById(R.id.tv_description_input_num);
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvDescriptionNum.setText(s.length()+"/50");
            }
        });

        // Both dates default to today in the order date format. In create mode initData may
        // replace the subscription date, and in re-action mode the old record replaces both.
        tvSubscriptionDate.setText(TimeUtils.getTodayOrderFormat());
        tvSignDate.setText(TimeUtils.getTodayOrderFormat());
        // When no name is stored this falls back to the four-character string "null", which passes
        // the non-empty owner and signer checks in checkInputInfo.
        String userName = (String) SharedPreferenceUtil.getValue(this, "userName", "null");
        tvCustomerBlongToId.setText(userName);
        tvSigner.setText(userName);

        if(isReAction)
        {
            // Prefills the form from the previous record. aptId and apartmentName are written to
            // inherited fields, so the later update request reuses the old apartment id.
            OrderPledgedDetailBaseVo orderPledgedDetailBaseVo = getIntent().getParcelableExtra("KEY_OLD_DATA");
            if(orderPledgedDetailBaseVo!=null) {
                etPledgedNumber.setText(orderPledgedDetailBaseVo.getPledgedNum());
                etDeposit.setText(DecimalFormatUtils.format(orderPledgedDetailBaseVo.getDeposit()));
                tvSubscriptionDate.setText(TimeUtils.getOrderFormatDate(orderPledgedDetailBaseVo.getSubscriptionDate()));
                tvSignDate.setText(TimeUtils.getOrderFormatDate(orderPledgedDetailBaseVo.getSignedDate()));

                aptId = orderPledgedDetailBaseVo.getAptId();
                apartmentName = orderPledgedDetailBaseVo.getRoom();

                tvSignDate.setText(TimeUtils.getOrderFormatDate(orderPledgedDetailBaseVo.getSignedDate()));
                etDescription.setText("接口需要新增并返回");

            }

        }


    }

    /**
     * Runs only after checkInputInfo has passed. Re-action mode delegates to updateFromData;
     * otherwise the values go out as form parameters in a POST. caseId comes from
     * SharedPreferences with a default of 1, and userId with a default of empty. The dates are
     * sent exactly as their labels display them.
     */
    private void saveFromData()
    {
        if(isReAction)
        {
            updateFromData();
            return;
        }

        if (!NetUtils.isNetworkAvailable()) {
            VdsAgent.showToast(Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT));
            return;
        }

        Integer caseId = (Integer) SharedPreferenceUtil.getValue(CustomerAddFromActivity.this,"caseId",1);
        String userId = (String) SharedPreferenceUtil.getValue(CustomerAddFromActivity.this,"userId","");

        HashMap<String, String> pamam = new HashMap<>();
        // A zero or negative aptId leaves the key out of the request entirely.
        if(aptId>0) {
            pamam.put("aptId", aptId + "");
        }
        pamam.put("caseId",caseId+"");
        pamam.put("customerBlongToId",userId);
        pamam.put("customerIds",customerIds);
        // If the deposit text cannot be parsed, the exception is only logged and the request is
        // sent without a deposit key.
        try {
            pamam.put("deposit",DecimalFormatUtils.parse(etDeposit.getText().toString())+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pamam.put("signDate",tvSignDate.getText().toString());
        pamam.put("signedBrokerId",userId);
        pamam.put("subscriptionDate",tvSubscriptionDate.getText().toString());
        String depict = etDescription.getText().toString();
        if(!TextUtils.isEmpty(depict))
        {
            pamam.put("depict",etDescription.getText().toString());
        }

        // The dialog is shown before the request and dismissed in both onError and onResponse, so
        // every completed call closes it.
        final DialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        FragmentManager fm = getSupportFragmentManager();
        waitingDialogFragment.show(fm, "wait");

        HttpService.post("/api/v1/app/orderPledgeds", pamam, new NetResponse<String>() {

            @Override
            public void onError(Call call, Exception e) {
                VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, "服务器异常，请再次提交", Toast.LENGTH_SHORT));
                waitingDialogFragment.dismiss();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                waitingDialogFragment.dismiss();
                // Code 0 means success: the data string is shown as the toast text,
                // CustomerFromActivity is opened and this form finishes. Any other code shows the
                // server message and keeps the form open so it can be resubmitted.
                if (response.getCode() == 0) {
                    String msg = response.getData();
                    VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, msg, Toast.LENGTH_SHORT));
                    showActivity(CustomerFromActivity.class);
                    finish();
                } else {
                    VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, response.getMsg(), Toast.LENGTH_SHORT));
                }
            }
        });
    }

    /**
     * PUT counterpart of the create request. It adds the record id from the inherited demandId and
     * the pledged number, sends the map as a fastjson JSON string rather than as form fields, and
     * leaves out the description. Responses are handled the same way as in saveFromData.
     */
    private  void updateFromData()
    {
        if (!NetUtils.isNetworkAvailable()) {
            VdsAgent.showToast(Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT));
            return;
        }

        Integer caseId = (Integer) SharedPreferenceUtil.getValue(CustomerAddFromActivity.this,"caseId",1);
        String userId = (String) SharedPreferenceUtil.getValue(CustomerAddFromActivity.this,"userId","");

        HashMap<String, String> pamam = new HashMap<>();
        pamam.put("id",demandId+"");
        if(aptId>0) {
            pamam.put("aptId", aptId + "");
        }
        pamam.put("caseId",caseId+"");
        pamam.put("customerBlongToId",userId);
        pamam.put("customerIds",customerIds);
        try {
            pamam.put("deposit",DecimalFormatUtils.parse(etDeposit.getText().toString())+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pamam.put("pledgedNumber",etPledgedNumber.getText().toString());
        pamam.put("signDate",tvSignDate.getText().toString());
        pamam.put("signedBrokerId",userId);
        pamam.put("subscriptionDate",tvSubscriptionDate.getText().toString());

        final DialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        FragmentManager fm = getSupportFragmentManager();
        waitingDialogFragment.show(fm, "wait");
        HttpService.put("/api/v1/app/orderPledgeds/update", JSON.toJSONString(pamam), new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, "服务器异常，请再次提交", Toast.LENGTH_SHORT));
                waitingDialogFragment.dismiss();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                waitingDialogFragment.dismiss();
                if (response.getCode() == 0) {
                    String msg = response.getData();
                    VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, msg, Toast.LENGTH_SHORT));
                    showActivity(CustomerFromActivity.class);
                    finish();
                } else {
                    VdsAgent.showToast(Toast.makeText(CustomerAddFromActivity.this, response.getMsg(), Toast.LENGTH_SHORT));
                }
            }
        });

    }

    /**
     * Runs only in create mode. It fetches sell parameters and sets the expected subscription date
     * to today plus pledgeToSubscriptionDay. Calendar's default lenient mode normalises overflow:
     * on January 30 plus 5 days, the date field becomes 35 and rolls over to February 4. The
     * formatted date is stored both as the view's text and as its tag.
     */
    private void initData() {

        if(!isReAction) {
            SellParamService.getSellParams(this, new INetSuccess() {
                @Override
                public void onLoadDataSuccess(SellParam data) {
                    if (data != null) {
                        pledgeToSubscriptionDay = data.getPledgeToSubscriptionDay();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + pledgeToSubscriptionDay);
                        Date date = new Date(cal.getTimeInMillis());
                        String endDataStr = TimeUtils.getOrderFormatDate(date);
                        tvSubscriptionDate.setTag(endDataStr);
                        tvSubscriptionDate.setText(endDataStr);
                    }
                }
            });
        }

    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first problem. A null or
     * empty customer selection, a blank deposit, either blank date, a blank signer or a blank
     * owner each fail. It returns true only when every check passes; the pledged number is not
     * checked.
     */
    private boolean checkInputInfo() {
        boolean ret = false;
        if (mSelectCusotmer==null) {

            toastMsg("请选择客户");
        } else if (mSelectCusotmer.size()==0){
            toastMsg("请选择客户");
        } else if (TextUtils.isEmpty(etDeposit.getText().toString()))
        {
            toastMsg("请输入意向金");
        } else if (TextUtils.isEmpty(tvSubscriptionDate.getText().toString()))
        {
            toastMsg("请输入预计认购时间");
        }else if (TextUtils.isEmpty(tvSignDate.getText().toString()))
        {
            toastMsg("请输入签约时间");
        }else if (TextUtils.isEmpty(tvSigner.getText().toString()))
        {
            toastMsg("请输入签约人");
        }else if (TextUtils.isEmpty(tvCustomerBlongToId.getText().toString()))
        {
            toastMsg("请输入客户归属");
        }else {
            ret = true;
        }

        return ret;
    }

    private void ininEvent() {
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // All three analytics events fire on every tap, before validation, so taps that
                // fail the checks are counted too.
                StatisticsUtil.statisticsEvent(CustomerAddFromActivity.this,"新建认筹","新建认筹-保存");
                StatisticsUtil.businessEvent(CustomerAddFromActivity.this,"+","新建认筹-保存");
                StatisticsUtil.businessEvent(CustomerAddFromActivity.this,event,"保存");

                if (checkInputInfo()) {
                    saveFromData();
                }
            }
        });
        // Only the subscription date gets a picker here; the sign date keeps its default or
        // prefilled value.
        ListenerUtils.bindCalenderListener(rlSubscriptionDate, this, "subscriptionDate", tvSubscriptionDate, new ICalenderCallback() {
            @Override
            public void onDatePicked(long data) {
                tvSubscriptionDate.setText(TimeUtils.getOrderFormatDate(data));
            }
        });

    }
}

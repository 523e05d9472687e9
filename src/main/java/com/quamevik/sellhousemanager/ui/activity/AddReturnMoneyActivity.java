/*
 * Collects a repayment amount and date for one payment plan, checks them, and posts them to the
 * server as a batch of one. Callers start it through addNewReturn, which puts batchNo and
 * payPlanId into the intent that onCreate reads. The date picker writes a formatted date into
 * tv_sign_date, and onRightTitleClick reads that date along with the amount. When the server
 * returns code 0, the activity sends a refresh broadcast, returns the entered values to the
 * caller, and closes.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Result;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.CalendarPickerDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;

/**
 * 添加回款Activity
 */

public class AddReturnMoneyActivity extends BaseActivity {
    private TextView tv_sign_value;
    private TextView tv_sign_date;
    private ImageView btn_sign_date;
    /**
     * Both values come from intent extras and go into the request body. Each defaults to 0 when
     * the extra is absent.
     */
    private int batchNo;
    private int payPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_return_money);
        setRightTilteText("保存");
        batchNo = getIntent().getIntExtra("batchNo", 0);
        payPlanId = getIntent().getIntExtra("payPlanId", 0);
        tv_sign_value = (TextView) findView(R.id.tv_sign_value);
        tv_sign_date = (TextView) findView(R.id.tv_sign_date);
        btn_sign_date = (ImageView) findView(R.id.btn_sign_date);

        // This one format is shared by the picker callback. It renders a day as year-month-day
        // with hyphens, and that text is sent as receiveDate.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        btn_sign_date.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                long currentMills= Calendar.getInstance().getTimeInMillis();
                // Both timestamp arguments get the current moment, so the picker opens on today.
                CalendarPickerDialogFragment calendarPickerDialogFragment = CalendarPickerDialogFragment.newInstance(currentMills,currentMills,true);
                calendarPickerDialogFragment.setOnDatePickedListener(new CalendarPickerDialogFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(long timeStamp) {
                        tv_sign_date.setText(dateFormat.format(timeStamp));
                    }
                });
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                VdsAgent.showDialogFragment(calendarPickerDialogFragment, supportFragmentManager, "date");
            }
        });
    }

    /**
     * reqCode is the request code the calling activity will receive in onActivityResult when this
     * screen finishes with RESULT_OK.
     */
    public static void addNewReturn(Activity activity,int batchNo, int payPlanId,int reqCode) {
        Intent intent = new Intent(activity, AddReturnMoneyActivity.class);
        intent.putExtra("batchNo", batchNo);
        intent.putExtra("payPlanId", payPlanId);
        activity.startActivityForResult(intent,reqCode);
    }

    @Override
    protected void onRightTitleClick() {
        // The checks run in order: empty amount, unparseable amount, zero amount, then missing
        // date. Any failure shows a toast and returns before any request is made.
        final String sign_value = tv_sign_value.getText().toString();
        if (TextUtils.isEmpty(sign_value)) {
            toastMsg("请输入回款金额");
            return;
        } else {
            try {
                // "12.5" passes. "abc" throws and is caught below. "0" and "0.00" both parse to 0
                // and are rejected.
                double value = Double.parseDouble(sign_value);
                if (value == 0) {
                    toastMsg("输入金额必须大于0");
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                toastMsg("请检查你的输入金额");
                return;
            }
        }
        if (TextUtils.isEmpty(tv_sign_date.getText().toString())) {
            toastMsg("请选择回款时间");
            return;
        }

        // The body has the shape [{payPlanId, orderBackMoneyList:[{batchNo, payPlanId,
        // receiveDate, receiveMoney}]}]. receiveMoney is the raw entered text, not the parsed
        // number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("payPlanId", payPlanId);
        JsonObject jsonPayEntity = new JsonObject();
        jsonPayEntity.addProperty("batchNo", batchNo);
        jsonPayEntity.addProperty("payPlanId", payPlanId);
        jsonPayEntity.addProperty("receiveDate", tv_sign_date.getText().toString());
        jsonPayEntity.addProperty("receiveMoney", sign_value);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonPayEntity);
        jsonObject.add("orderBackMoneyList", jsonArray);
        JsonArray jsonArrayRoot = new JsonArray();
        jsonArrayRoot.add(jsonObject);
        HttpService.post("/api/v1/orderBackMoney/batchAddOrderBackMoney", jsonArrayRoot.toString(), new NetResponse<Result>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("服务器异常，请重试");
            }

            @Override
            public void onResponse(NetResult<Result> response) {
                // Code 0 means success. The server's receiveStatus is passed on to the caller.
                if (0 == response.getCode()) {
                    int statues = response.getData().getReceiveStatus();
                    Intent intent = new Intent();
                    // One intent is used both as a broadcast and as the activity result.
                    // setPackage limits the broadcast to receivers in this app's own package. The
                    // amount string already parsed during validation, so parsing it again here
                    // succeeds.
                    intent.putExtra("data",new ReturnMoneyEntity(Double.parseDouble(sign_value),tv_sign_date.getText().toString()));
                    intent.putExtra("receiveStatus",statues);
                    intent.setAction("com.quamevik.datarefresh");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // On a non-zero code the server's message is shown and the screen stays open,
                    // so the user can retry.
                    toastMsg(response.getMsg());
                }
            }
        });


    }
}

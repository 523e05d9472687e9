/*
 * Collects advanced filter choices for an order search and returns them to the caller as result
 * extras. The incoming intent extras prefill the fields, and initView mirrors them onto the radio
 * buttons, labels and checkbox. Clicks in onClick update the int fields and date strings directly.
 * The title bar's right button runs checkInputInfo on the date pair, and only if it passes does it
 * return everything with RESULT_OK and finish. checkInputInfo relies on compareDate, which orders
 * two yyyy-MM-dd strings.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.CalendarPickerDialogFragment;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerOrderSeniorSearchActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup rgStatus;
    private RadioButton rbAudit;
    private RadioButton rbExamine;
    private RadioButton rbOrderBack;
    private RadioButton rbUpdate;
    private RadioGroup rgBack;
    private RadioButton rbBack;
    private RadioGroup rgSell;
    private RadioButton rbSell;
    private RadioButton rbNoSell;
    private TextView tvBegin;
    private TextView tvEnd;
    private RadioGroup rgRelationship;
    private RadioButton rbIsRelationship;
    private RadioButton rbIsNoRelationship;
    private TextView tvReset;

    private int auditStatus = 0;//0为空,1为待审核，2已审核，3退单，4等待修改，5撤回
    private int shared = 2;//0为没申请，1为申请
    private int relation = 2;//0为没成交，1为已成交
    private String auditBeginDate, auditEndDate;
    /**
     * Captured once when the activity is constructed and never reassigned, so both pickers always
     * open at that moment rather than at a previously picked day.
     */
    private long date = Calendar.getInstance().getTimeInMillis();//日期选择器的初始日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order_search_new);
        initView();
    }

    private LinearLayout ll_otherTagType;
    /**
     * Only used to preset the checkbox; the returned otherTagType is read from the checkbox
     * itself, so a reset or a manual toggle wins over this field.
     */
    private int otherTagType = 0;
    private CheckBox cb_other_type_un_pass;

    private void initView() {
        setTitle("高级搜索");
        setRightTilteText("确定");
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // Both dates empty passes, so an undated search returns empty or null date
                // strings. Only one date set, or a begin date after the end date, shows a toast
                // and keeps the screen open.
                if (checkInputInfo(auditBeginDate, auditEndDate)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("auditStatus", auditStatus);
                    bundle.putInt("shared", shared);
                    bundle.putInt("relation", relation);
                    bundle.putString("auditBeginDate", auditBeginDate);
                    bundle.putString("auditEndDate", auditEndDate);
                    // Sent even when its row is hidden, so a value preset from the extras still
                    // reaches the caller in that case.
                    bundle.putInt("otherTagType", cb_other_type_un_pass.isChecked() ? 1 : 0);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        rgStatus = (RadioGroup) findViewById(R.id.rg_status);
        rbAudit = (RadioButton) findViewById(R.id.rb_audit);
        rbExamine = (RadioButton) findViewById(R.id.rb_examine);
        rbOrderBack = (RadioButton) findViewById(R.id.rb_order_back);
        rbUpdate = (RadioButton) findViewById(R.id.rb_update);
        rgBack = (RadioGroup) findViewById(R.id.rg_back);
        rbBack = (RadioButton) findViewById(R.id.rb_back);
        rgSell = (RadioGroup) findViewById(R.id.rg_sell);
        rbSell = (RadioButton) findViewById(R.id.rb_sell);
        rbNoSell = (RadioButton) findViewById(R.id.rb_no_sell);
        rgRelationship = (RadioGroup) findViewById(R.id.rg_relationship);
        rbIsRelationship = (RadioButton) findViewById(R.id.rb_relationship);
        rbIsNoRelationship = (RadioButton) findViewById(R.id.rb_no_relationship);

        ll_otherTagType = (LinearLayout) findView(R.id.ll_otherTagType);
        cb_other_type_un_pass = (CheckBox) findView(R.id.cb_other_type_un_pass);

        tvBegin = (TextView) findViewById(R.id.tv_begin);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        rbAudit.setOnClickListener(this);
        rbExamine.setOnClickListener(this);
        rbOrderBack.setOnClickListener(this);
        rbUpdate.setOnClickListener(this);
        rbBack.setOnClickListener(this);
        rbSell.setOnClickListener(this);
        rbNoSell.setOnClickListener(this);
        rbIsRelationship.setOnClickListener(this);
        rbIsNoRelationship.setOnClickListener(this);
        tvBegin.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        // Missing keys fall back to Bundle defaults, so for shared and relation an absent key
        // gives 0 rather than the unselected value 2. Without any extras the field initialisers
        // stay in effect.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shared = bundle.getInt("shared");
            auditStatus = bundle.getInt("auditStatus");
            relation = bundle.getInt("relation");
            auditBeginDate = bundle.getString("auditBeginDate");
            auditEndDate = bundle.getString("auditEndDate");
            int orderListType = bundle.getInt("orderListType", 0);
            otherTagType = bundle.getInt("otherTagType", 0);
            // Any orderListType other than 1 or 2, including a missing key, hides the extra-tag
            // row.
            if (orderListType == 1) {//认购搜索
                ll_otherTagType.setVisibility(View.VISIBLE);
                cb_other_type_un_pass.setText("认购未通过");
            } else if (orderListType == 2) {//签约搜索
                ll_otherTagType.setVisibility(View.VISIBLE);
                cb_other_type_un_pass.setText("签约未通过");
            } else {
                ll_otherTagType.setVisibility(View.GONE);
            }

            cb_other_type_un_pass.setChecked(otherTagType == 1);
        }
        // Leaves both buttons unchecked for 2, and for any other value outside 0 and 1.
        if (shared != 2) {
            if (shared == 0) {
                rbNoSell.setChecked(true);
            }
            if (shared == 1) {
                rbSell.setChecked(true);
            }
        }
        // Value 5 lives in the separate rgBack group while 1 to 4 are in rgStatus. Values outside
        // 1 to 5 check nothing but are still returned unchanged.
        if (auditStatus != 0) {
            switch (auditStatus) {
                case 1:
                    rbAudit.setChecked(true);
                    break;
                case 2:
                    rbExamine.setChecked(true);
                    break;
                case 3:
                    rbOrderBack.setChecked(true);
                    break;
                case 4:
                    rbUpdate.setChecked(true);
                    break;
                case 5:
                    rbBack.setChecked(true);
                    break;
            }

        }
        if (relation != 2) {
            if (relation == 0) {
                rbIsNoRelationship.setChecked(true);
            }
            if (relation == 1) {
                rbIsRelationship.setChecked(true);
            }

        }

        // Blank strings leave the label as the layout defines it.
        if (!TextUtils.isEmpty(auditBeginDate)) {
            tvBegin.setText(auditBeginDate);
        }

        if (!TextUtils.isEmpty(auditEndDate)) {
            tvEnd.setText(auditEndDate);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The four status buttons in rgStatus and rb_back in rgBack form one exclusive choice.
            // Each click clears the other group so only one status stays checked.
            case R.id.rb_audit:
                auditStatus = 1;
                rgBack.clearCheck();
                break;
            case R.id.rb_examine:
                auditStatus = 2;
                rgBack.clearCheck();
                break;
            case R.id.rb_order_back:
                auditStatus = 3;
                rgBack.clearCheck();
                break;
            case R.id.rb_update:
                auditStatus = 4;
                rgBack.clearCheck();
                break;
            case R.id.rb_back:
                auditStatus = 5;
                rgStatus.clearCheck();
                break;
            // The shared and relation values change only through these clicks or a reset; clicking
            // a checked button again does not unset them.
            case R.id.rb_sell:
                shared = 1;
                break;
            case R.id.rb_no_sell:
                shared = 0;
                break;
            case R.id.rb_relationship:
                relation = 1;
                break;
            case R.id.rb_no_relationship:
                relation = 0;
                break;
            case R.id.tv_begin:
                CalendarPickerDialogFragment dialogFragment = CalendarPickerDialogFragment.newInstance(date);
                dialogFragment.setOnDatePickedListener(new CalendarPickerDialogFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(long date) {
                        // The parameter shadows the date field, so the picker's start day is not
                        // updated. compareDate parses with yyyy-MM-dd, so ordering is only
                        // enforced when this string matches that pattern.
                        auditBeginDate = String.valueOf(TimeUtils.getOrderFormatDate(date));
                        // If no end date is chosen yet, the begin label is still set inside
                        // checkInputInfo and the new begin date is kept. Only the "choose end
                        // date" toast signals the incomplete range.
                        if (checkInputInfo(auditBeginDate, auditEndDate)) {
                            tvBegin.setText(auditBeginDate);
                            tvEnd.setText(auditEndDate);
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "begin");
                break;
            case R.id.tv_end:
                CalendarPickerDialogFragment endDialogFragment = CalendarPickerDialogFragment.newInstance(date);
                endDialogFragment.setOnDatePickedListener(new CalendarPickerDialogFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(long date) {
                        auditEndDate = String.valueOf(TimeUtils.getOrderFormatDate(date));
                        if (checkInputInfo(auditBeginDate, auditEndDate)) {
                            tvBegin.setText(auditBeginDate);
                            tvEnd.setText(auditEndDate);
                        }
                    }
                });
                endDialogFragment.show(getSupportFragmentManager(), "end");
                break;
            // Returns every filter to its unselected value. Empty date strings count as unset, so
            // a reset followed by confirm passes the date check and sends empty strings.
            case R.id.tv_reset:
                resetAllRadioButton();
                auditStatus = 0;
                shared = 2;
                relation = 2;
                auditBeginDate = "";
                auditEndDate = "";
                break;

        }
    }

    /**
     * 检查输入的时间
     */
    private boolean checkInputInfo(String startDate, String endDation) {

        // Checks begin first. With a begin date, an end date is required and must not be earlier;
        // equal dates compare as 0 and pass.
        if (!TextUtils.isEmpty(startDate)) {
            tvBegin.setText(startDate);
            if (!TextUtils.isEmpty(endDation)) {
                // A result of 1 means begin is after end. Only the begin date is discarded, and
                // the end label is rewritten to keep its value.
                if (compareDate(auditBeginDate, endDation) == 1) {
                    toastMsg("开始日期要小于结束日期");
                    auditBeginDate = "";
                    tvBegin.setText("");
                    tvEnd.setText(endDation);
                    return false;
                }
            } else {
                toastMsg("请选择结束日期");
                return false;
            }

        } else if (!TextUtils.isEmpty(endDation)) {
            tvEnd.setText(endDation);
            if (!TextUtils.isEmpty(startDate)) {
                if (compareDate(endDation, startDate) == -1) {
                    toastMsg("结束日期要大于开始日期");
                    auditEndDate = "";
                    tvBegin.setText(startDate);
                    tvEnd.setText("");
                    return false;
                }
            } else {
                toastMsg("请选择开始日期");
                return false;
            }
        }
        // Reached when both dates are empty, or both are set with begin on or before end.
        return true;
    }


    /**
     * 重置所有RadioButton状态
     */
    private void resetAllRadioButton() {

        // Clears the selections and date labels only. The int fields and date strings are reset by
        // the caller in onClick.
        rgStatus.clearCheck();
        rgSell.clearCheck();
        rgBack.clearCheck();
        rgRelationship.clearCheck();
        tvBegin.setText("");
        tvEnd.setText("");

        // Unchecking here makes the next confirm send otherTagType 0.
        if (null != cb_other_type_un_pass) {
            cb_other_type_un_pass.setChecked(false);
        }

    }

    /**
     * 比较两个时间大小
     */
    private int compareDate(String date1, String date2) {

        // Stays 0 if parsing throws, so an unparseable or null date counts as equal and never
        // blocks the range check.
        int result = 0;
        // Built fresh on each call, so no formatter state is shared between calls. Parsing uses
        // the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // Compares epoch milliseconds. For example, begin one day after end gives dt1 larger
            // by 86,400,000 ms and a result of 1.
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

}

/*
 * Edits a single payment-plan entry (amount, type and expected date) passed in as a PayPlansBean,
 * and returns it to the calling fragment as an activity result. jump2MeForResult packs the bean
 * and two flags into the intent, and onCreate reads them back. initView then prefills the fields
 * and binds the type picker, date picker, save action and delete button. Save writes the inputs
 * into the same bean and returns it with isdelete false; confirming delete in edit mode returns it
 * with isdelete true.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.PayPlansBean;
import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.service.IOptionListCallback;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.ListenerUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.ParseException;

/**
 * 添加或编辑回款计划
 */
public class CustomerAddReturnPlanActivity extends BaseActivity {
    private EditText et_fund_amount;
    private TextView text_plan_date;
    private boolean isAdd;
    private boolean canDelete;
    private PayPlansBean payPlansBean;
    private ItemSelectedView isvFundType;

    /**
     * @param isAdd     是否是新增回款计划。
     * @param canDelete 是否允许删除
     * @param payPlansBean 需要编辑的回款计划
     */
    public static void jump2MeForResult(Fragment context, int reqCode,boolean isAdd,boolean canDelete, PayPlansBean payPlansBean){
        Intent intent = new Intent(context.getContext(), CustomerAddReturnPlanActivity.class);
        intent.putExtra("isAdd",isAdd);
        intent.putExtra("payPlansBean",payPlansBean);
        intent.putExtra("canDelete",canDelete);
        context.startActivityForResult(intent,reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_return_plan);
        payPlansBean = getIntent().getParcelableExtra("payPlansBean");
        // When the extras are missing, isAdd defaults to true and canDelete keeps the field's
        // initial false.
        isAdd = getIntent().getBooleanExtra("isAdd",true);
        canDelete = getIntent().getBooleanExtra("canDelete", canDelete);
        setTitle(isAdd?"新增回款计划":"编辑回款计划");
        setRightTilteText("保存");
        initView();
    }

    private void initView() {
        et_fund_amount = findView(R.id.et_fund_amount);
        text_plan_date = findView(R.id.text_plan_date);
        isvFundType = (ItemSelectedView)findViewById(R.id.isv_fund_type);
        if (payPlansBean!=null){
            // A stored amount of 0 shows as an empty field. The cursor is then moved to the end of
            // the text, so typing appends.
            et_fund_amount.setText(payPlansBean.getAmount()==0?"": DecimalFormatUtils.format(payPlansBean.getAmount()));
            Editable etext = et_fund_amount.getText();
            Selection.setSelection(etext,etext.length());
            text_plan_date.setText(payPlansBean.getExpectedPayDate());
            // The bean's type is 1-based, while the string array index and the tag are 0-based.
            // Type 2 shows array item 1 and is tagged 1. Type 0 shows an empty summary and is
            // tagged -1, which checkDataValid rejects until a type is picked.
            isvFundType.setSummary(payPlansBean.getType()>0?getResources().getStringArray(R.array.payMoneyType)[payPlansBean.getType()-1]:"");
            isvFundType.setTag(payPlansBean.getType()-1);
        }
        ListenerUtils.bindOptionListDialogListener(isvFundType, this, "款项类型", "fundType", R.array.payMoneyType, new IOptionListCallback() {
            @Override
            public void onOptionListChecked(String data) {
                isvFundType.setSummary(data);
            }
        });
        ListenerUtils.bindCalenderListener(findViewById(R.id.l_plan_date_picker), this, "plan", new ICalenderCallback() {
            @Override
            public void onDatePicked(long data) {
                updateTimeShow(data);
            }
        });
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // Saving checks the network first, then the fields, then parses the amount. An
                // amount that parses to exactly 0 is rejected with its own message, and a parse
                // failure shows the generic input error.
                if (!NetUtils.isNetworkAvailable()) {
                    VdsAgent.showToast(Toast.makeText(getBaseContext(), R.string.label_hint_net_error, Toast.LENGTH_SHORT));
                }else if (checkDataValid()){
                    try {
                        double amountD =  DecimalFormatUtils.parse(et_fund_amount.getText().toString());
                        if (amountD==0){
                            toastMsg("输入金额必须大于0");
                        }else {
                            payPlansBean.setAmount(amountD);
                            payPlansBean.setExpectedPayDate(text_plan_date.getText().toString());
                            // Adds 1 to the 0-based tag to get back the 1-based type, reversing
                            // the conversion in initView.
                            payPlansBean.setType((Integer)isvFundType.getTag()+1);
                            setResult(Activity.RESULT_OK,getResultIntent(false,payPlansBean));
                            finish();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        toastMsg("请检查你的输入");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        toastMsg("请检查你的输入");
                    }
                }else {
                    toastMsg("请检查你的输入");
                }

            }
        });
        View btn_delete = findViewById(R.id.btn_delete);
        // Without canDelete the button is hidden. With it, confirming in add mode just finishes
        // without setting a result, so the caller receives RESULT_CANCELED.
        if (canDelete){
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(CustomerAddReturnPlanActivity.this).builder()
                            .setMsg("是否确定删除回款计划？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isAdd) {
                                        setResult(Activity.RESULT_OK,getResultIntent(true,payPlansBean));
                                    }
                                    finish();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            });
        }else {
            btn_delete.setVisibility(View.GONE);
        }

    }

    /**
     * Save and delete both return the same bean under "data"; only the boolean "isdelete" tells
     * them apart.
     */
    private Intent getResultIntent(boolean del,PayPlansBean payPlansBean){
        Intent intent = new Intent();
        intent.putExtra("isdelete",del);
        intent.putExtra("data",payPlansBean);
        return intent;
    }

    /**
     * Formats the picked epoch milliseconds in the device's default time zone, and this text is
     * what save copies back into the bean as the expected date.
     */
    private void updateTimeShow(long time) {
        ((TextView) findViewById(R.id.text_plan_date)).setText(DateFormat.format("yyyy-MM-dd", time));
    }

    /**
     * All four conditions must hold: a type tag that is present and not -1, a non-blank amount and
     * a non-blank date. The amount is only parsed later, in the save handler.
     */
    private boolean checkDataValid(){
        return isvFundType.getTag()!=null
            && (int)isvFundType.getTag()!=-1
            && !TextUtils.isEmpty(et_fund_amount.getText().toString())
            && !TextUtils.isEmpty(text_plan_date.getText());
    }
    /**
     * Mutable holder for a single integer id.
     */
    public static class ResultId{
        private int id;
        public int getId(){
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

/*
 * Collects the supplementary signing details of an order (contract number, advance-registration
 * date and mortgage-receipt date) and saves them to the server. onCreate reads the current values
 * and the signing date from the launching Intent, and initView shows them. initEvent wires the
 * title-bar save action and two date pickers, whose callbacks update the stored millisecond values
 * and their labels. Saving first runs checkDate against signedDate and then posts the form; only a
 * zero result code returns the values to the caller with RESULT_OK and closes the screen.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.util.ListenerUtils;
import com.quamevik.sellhousemanager.util.TimeUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 签约管理 签约补充信息界面
 */

public class SignSupplementActivity extends BaseActivity {
    // 签约号码
    private EditText etContract;
    // 预告登记日期
    private RelativeLayout rlSignDate;
    // 抵押收件日期
    private RelativeLayout rlRecipientDate;
    // 预告登记日期
    private TextView tvForeshowRegister;
    // 抵押收件日期
    private TextView tvReceiptDate;
    // 签约号码
    private String contractNo;
    // 预告登记时间
    private long selectedForeshowRegisterDate;
    // 抵押收件时间
    private long selectedReceiptDate;
    // 订单id
    private String orderId;
    //签约日期
    private long signedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_supplement_info);
        // All extras are optional: a missing long reads as 0, which initView and checkDate treat
        // as no date chosen, and a missing string stays null, which setText shows as empty.
        Bundle searchBundle = getIntent().getExtras();
        if (null != searchBundle) {
            contractNo = searchBundle.getString("contractNo");
            selectedForeshowRegisterDate = searchBundle.getLong("foreshowRegisterDate");
            selectedReceiptDate = searchBundle.getLong("receiptDate");
            orderId = searchBundle.getString("orderId");
            signedDate = searchBundle.getLong("signedDate");
        }

        initView();
        initEvent();
    }

    private void initView() {
        etContract = (EditText) findViewById(R.id.et_contract);
        rlSignDate = (RelativeLayout) findViewById(R.id.rl_sign_date);
        rlRecipientDate = (RelativeLayout) findViewById(R.id.rl_recipient_date);
        tvForeshowRegister = (TextView) findViewById(R.id.tv_sign_date);
        tvReceiptDate = (TextView) findViewById(R.id.tv_recipient_date);

        etContract.setText(contractNo);
        // Zero means unset, so the label keeps its layout text instead of showing a formatted
        // epoch date.
        if (selectedForeshowRegisterDate != 0) {
            tvForeshowRegister.setText(TimeUtils.getOrderFormatDate(selectedForeshowRegisterDate));
        }
        if (selectedReceiptDate != 0) {
            tvReceiptDate.setText(TimeUtils.getOrderFormatDate(selectedReceiptDate));
        }
    }

    private void initEvent() {
        // Saving is gated by checkDate; an invalid date only shows a toast and nothing is posted.
        setRightTilteText("保存");
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                if (checkDate()) {
                    saveSignSupplementData();
                }
            }
        });
        // Each picker callback updates both the millisecond field used by checkDate and the result
        // Intent, and the label whose text is sent to the server, keeping the two in step.
        ListenerUtils.bindCalenderListener(rlSignDate, this, "signDate", tvForeshowRegister, new ICalenderCallback() {
            @Override
            public void onDatePicked(long date) {
                SignSupplementActivity.this.selectedForeshowRegisterDate = date;
                SignSupplementActivity.this.tvForeshowRegister.setText(TimeUtils.getOrderFormatDate(date));
            }
        });
        ListenerUtils.bindCalenderListener(rlRecipientDate, this, "recipientDate", tvReceiptDate, new ICalenderCallback() {
            @Override
            public void onDatePicked(long date) {
                SignSupplementActivity.this.selectedReceiptDate = date;
                SignSupplementActivity.this.tvReceiptDate.setText(TimeUtils.getOrderFormatDate(date));
            }
        });
    }

    /**
     * 预告登记日期和抵押收件日期应晚于签约日期
     *
     * @return 日期是否合法
     */
    private boolean checkDate() {
        // The checks stop at the first failure, so only one toast appears, and an unset date (0)
        // is skipped. A date equal to signedDate passes because only a negative difference fails.
        // Example: signedDate 1000 and selectedForeshowRegisterDate 900 give -100, so the
        // registration toast shows and false is returned.
        boolean flag = false;
        if (selectedForeshowRegisterDate > 0 && selectedForeshowRegisterDate - signedDate < 0) {
            toastMsg("预告登记日期要晚于签约日期");
        } else if (selectedReceiptDate > 0 && selectedReceiptDate - signedDate < 0) {
            toastMsg("抵押收件日期要晚于签约日期");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 保存签约补充信息
     */
    private void saveSignSupplementData() {
        // The server receives the formatted label text of both dates, not the millisecond fields,
        // so the label format is the request format; orderId is passed on unchanged from the
        // launching Intent.
        HashMap<String,String> params=new HashMap<>();
        params.put("contractNo",etContract.getText().toString());
        params.put("foreshowRegisterDate",tvForeshowRegister.getText().toString());
        params.put("orderId",orderId);
        params.put("receiptDate",tvReceiptDate.getText().toString());
        HttpService.post("/api/v1/app/orderSigneds/updateSignSupplement", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("保存签约补充信息失败");
            }

            @Override
            public void onResponse(NetResult<String> response) {
                // Code 0 is success: the caller gets the edited contract number and the raw
                // millisecond dates, which are still 0 if never picked. Any other code shows the
                // server message and keeps the screen open.
                if (response.getCode() == 0) {
                    Intent data = new Intent();
                    data.putExtra("contractNo",etContract.getText().toString());
                    data.putExtra("foreshowRegisterDate",selectedForeshowRegisterDate);
                    data.putExtra("receiptDate",selectedReceiptDate);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    toastMsg(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lets the user pick customers and returns them to the calling screen when the title bar's right
 * button is tapped. The selection list and the type field come from the parent class. Unless type
 * is 1, confirming first checks that the selection has a complete customer. setBackOk then packs
 * the list and a channel-majority flag into the result intent and finishes.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.widget.AlertDialog;

import java.util.ArrayList;

public class CustomerChooseCusActivity extends BaseChooseCustomerActivityNew {


    /**
     * Recomputed on every confirm; it ends true only when no selected customer is complete.
     */
    private boolean showNotice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_choose_cus_new);
        setTitle("选择客户");
        setRightTilteText("确定");
        initViewAndEvent();
        bindRightButton();
    }

    private void bindRightButton() {
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // Tapping confirm with a null or empty selection does nothing.
                if (!CollectionUtils.isNullList(mSelectCustomerList)) {
                    if (type != 1) {
                        for (Customer customer : mSelectCustomerList) {
                            // A customer counts as complete once its opinion count reaches its
                            // question count, and one complete customer is enough to proceed.
                            if (customer.getOpinionCount() >= customer.getQuestionCount()) {
                                showNotice = false;
                                break;
                            } else {
                                showNotice = true;
                            }
                        }
                        if (showNotice) {
                            // The dialog button only dismisses the dialog, so the screen stays
                            // open for the user to change the selection.
                            new AlertDialog(CustomerChooseCusActivity.this).builder().setMsg("请确保所选客户中至少有一位客户的\n的资料已填写完整").setNegativeButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        } else {
                            setBackOk();
                        }
                    } else {
                        setBackOk();
                    }
                }
            }
        });
    }


    private void setBackOk() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast needs the list to be an ArrayList at runtime, or a ClassCastException is
        // thrown.
        bundle.putParcelableArrayList("customer", (ArrayList<? extends Parcelable>) mSelectCustomerList);
        // Each channel customer (flag 2) adds one and every other customer subtracts one, so
        // isChannel is true only for a strict majority. For example, 2 channel and 2 other
        // customers give 0, which yields false.
        int result = 0;
        for (Customer customer : mSelectCustomerList) {
            if (customer.getChannelFlag() == 2) {
                result++;
            } else {
                result--;
            }
        }
        boolean isChannel;
        if (result > 0) {
            isChannel = true;
        } else {
            isChannel = false;
        }
        bundle.putBoolean("isChannel", isChannel);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}

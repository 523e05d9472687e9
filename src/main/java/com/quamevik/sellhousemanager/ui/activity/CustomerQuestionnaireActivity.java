/*
 * Hosts a customer questionnaire fragment and uploads its answers as one content string. Callers
 * open it either as a new entry, which goes on to the not-dealt customer list after saving, or as
 * an edit for a result, which returns the key answer count. Back and title buttons all go through
 * the fragment's answer count: with no answers they leave or warn, otherwise they offer or start a
 * save. The save shows a waiting dialog, posts the content and finishes the screen only when the
 * server reports success.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.CustomerQuestionnaireFragment;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.widget.AlertDialog;

import okhttp3.Call;

/**
 * 客户问卷资料录入界面
 */

public class CustomerQuestionnaireActivity extends BaseActivity {

    /**
     * Created on first launch; after recreation it is looked up again by the "new" tag, so it may
     * be null if that lookup fails.
     */
    private CustomerQuestionnaireFragment customerQuestionnaireFragment;
    private LoadingHelper loadingHelper;
    private String url = "";
    /**
     * Chooses what happens after a successful save: false opens the customer list, true returns a
     * result to the caller.
     */
    private boolean isEidt = false;

    /**
     * Started without a result, so a successful save opens the customer list and nothing reaches
     * the caller.
     */
    public static void addNew(Context context,int customerId, int customerDemandId) {
        Intent intent = new Intent(context, CustomerQuestionnaireActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerDemandId", customerDemandId);
        intent.putExtra("isEidt",false);
        context.startActivity(intent);
    }

    /**
     * On a successful save the caller receives RESULT_OK with an "isKeyAnswerNum" extra under
     * reqCode.
     */
    public static void eidtForResult(Activity context,int customerId, int customerDemandId,int reqCode) {
        Intent intent = new Intent(context, CustomerQuestionnaireActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerDemandId", customerDemandId);
        intent.putExtra("isEidt",true);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids stay 0 and the mode stays "new" when the intent carries no extras.
        int customerId = 0, customerDemandId = 0;
        Bundle args = getIntent().getExtras();
        if (args != null) {
            customerId = args.getInt("customerId");
            customerDemandId = args.getInt("customerDemandId");
            isEidt = args.getBoolean("isEidt",false);
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy over the first.
        if (savedInstanceState == null) {
            customerQuestionnaireFragment = CustomerQuestionnaireFragment.newInstance(customerId, customerDemandId);
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, customerQuestionnaireFragment, "new").commit();
        } else {
            customerQuestionnaireFragment = (CustomerQuestionnaireFragment) getSupportFragmentManager().findFragmentByTag("new");
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when at least one answer is filled in; with zero answers back
        // behaves normally.
        if ((customerQuestionnaireFragment != null) && (customerQuestionnaireFragment.getAnswerSize() > 0)) {
            AlertDialog dialog = new AlertDialog(this);
            dialog.builder()
                    .setMsg("\u95ee\u5377\u4fe1\u606f\u672a\u4fdd\u5b58\uff0c\u662f\u5426\u5148\u4fdd\u5b58")
                    .setNegativeButton(getString(R.string.label_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("\u4fdd\u5b58", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves without leaving; the screen closes only if the save succeeds.
                            saveQuestion(customerQuestionnaireFragment.getContentValue());
                        }
                    }).setNegativeButton("\u76f4\u63a5\u9000\u51fa", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onLeftTitleClick() {
        // Routes the title's back button through the same unsaved-answers check as the hardware
        // back key.
        onBackPressed();
    }

    @Override
    protected void onRightTitleClick() {
        super.onRightTitleClick();
        // Zero answers sends no request and only shows a hint.
        if (customerQuestionnaireFragment.getAnswerSize()==0){
            toastMsg("\u4f60\u8fd8\u672a\u586b\u5199\u95ee\u5377\u8d44\u6599");
        }else{
            saveQuestion(customerQuestionnaireFragment.getContentValue());
        }
    }

    /**
     * Offline, only a toast is shown and no waiting dialog appears; online, the dialog stays up
     * until one of the two callbacks dismisses it.
     */
    private void saveQuestion(String contentValue) {
        if (!NetUtils.isNetworkAvailable()){
            Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
        }else{
            NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            waitingDialogFragment.show(fm, "wait");
            HttpService.post("/api/v1/app/feedback", contentValue, new NetResponse<RspSaveQustion>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // dismissAllowingStateLoss avoids a crash when the callback arrives after
                        // the activity has saved its state.
                        waitingDialogFragment.dismissAllowingStateLoss();
                        toastMsg("\u4fdd\u5b58\u95ee\u5377\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    }

                    @Override
                    public void onResponse(NetResult<RspSaveQustion> response) {
                        waitingDialogFragment.dismissAllowingStateLoss();
                        // Only code 0 counts as success; any other code leaves the screen open so
                        // the user can retry.
                        if (response.getCode() == 0) {
                            toastMsg("\u4fdd\u5b58\u95ee\u5377\u6210\u529f");
                            if (!isEidt){
                                IntentUtils.showActivity(CustomerQuestionnaireActivity.this, CustomerNotDealActivity.class);
                            } else {
                                // Reads the count from the response data, so a success response
                                // needs a data part to avoid a null dereference here.
                                setResult(RESULT_OK, new Intent().putExtra("isKeyAnswerNum", response.getData().getIsKeyAnswerNum()));
                            }
                            finish();
                        } else {
                            toastMsg("\u4fdd\u5b58\u95ee\u5377\u5931\u8d25");
                        }
                    }
                });
        }
    }

    /**
     * Shape of the data part of the save response; only isKeyAnswerNum is read, to pass back in
     * edit mode.
     */
    class RspSaveQustion{
        private int isKeyNum;
        private int isKeyAnswerNum;

        public int getIsKeyNum() {
            return isKeyNum;
        }

        public void setIsKeyNum(int isKeyNum) {
            this.isKeyNum = isKeyNum;
        }

        public int getIsKeyAnswerNum() {
            return isKeyAnswerNum;
        }

        public void setIsKeyAnswerNum(int isKeyAnswerNum) {
            this.isKeyAnswerNum = isKeyAnswerNum;
        }
    }
}

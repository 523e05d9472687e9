/*
 * Shows the payments received against one payment-plan entry of a contract and lets the user add
 * another. onCreate reads the plan and contract number from the launching Intent. It fills the
 * header with a title from the plan type, the planned amount, the expected date, and the received
 * and remaining amounts, then calls initData. initData fetches the return records for the stored
 * case and contract, keeps only those that match this plan, and recomputes the received total. The
 * adapter renders the shared moneyEntities list, onRightTitleClick opens the add screen with the
 * next batch number, and onActivityResult appends the new entry locally and refreshes the totals.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.PayPlansBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

public class ReturnMoneyListActivity extends BaseActivity {
    private String contractNum;
    private TextView tv_real_value, tv_remain_value;
    /**
     * Planned amount of the plan, fixed after onCreate; the remaining figure is always shown as
     * totalVlaue minus realValue.
     */
    private double totalVlaue;
    /**
     * Starts as the plan's own received amount, is replaced by the sum of matching records on each
     * successful load, and grows with each locally added entry.
     */
    private double realValue;
    /**
     * Created only when a plan bean was passed; updateTextInfo and the adapter both format with
     * it.
     */
    DecimalFormat decimalFormat;
    private PayPlansBean payPlansBean;
    private RecyclerView recyclerView;
    /**
     * Shared by the network callback, onActivityResult and the adapter, which reads it by
     * position.
     */
    private ArrayList<ReturnItemEntity> moneyEntities = new ArrayList<>();
    LoadingHelper loadingHelper;
    /**
     * Never reset before a reload, so it only grows; e.g. matching records with batches 1 and 3
     * leave 3, and the next add uses 4.
     */
    private int batchNo = 0;//最大的批次号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_money_list);
        loadingHelper = new LoadingHelper(this);
        // A retry repeats the whole network check and fetch.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                initData();
            }
        });
        payPlansBean = getIntent().getParcelableExtra("payPlansBean");
        contractNum = getIntent().getStringExtra("contractNum");
        // Without a plan bean, no views are bound and no fetch is started.
        if (payPlansBean != null) {
            String[] stringArray = getResources().getStringArray(R.array.payMoneyType);
            // The type is a 1-based index into payMoneyType, so type 2 picks stringArray[1]; zero,
            // negative or too-large types show "未知".
            if (payPlansBean.getType() > 0 && payPlansBean.getType() <= stringArray.length) {
                setTitle(stringArray[payPlansBean.getType() - 1]);
            } else {
                setTitle("未知");
            }
            TextView tv_value = (TextView) findView(R.id.tv_value);
            // Groups thousands and keeps two decimals, e.g. 1234567.5 becomes "1,234,567.50".
            decimalFormat = new DecimalFormat("###,##0.00");
            tv_value.setText(decimalFormat.format(payPlansBean.getAmount())+" 元");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            TextView tv_date = (TextView) findView(R.id.tv_date);
            // Parsing and re-formatting keeps only the yyyy-MM-dd part; text that does not begin
            // in that form throws and is shown unchanged.
            try {
                Date expectedPayDate = dateFormat.parse(payPlansBean.getExpectedPayDate());
                tv_date.setText(dateFormat.format(expectedPayDate));
            } catch (ParseException e1) {
                e1.printStackTrace();
                tv_date.setText(payPlansBean.getExpectedPayDate());

            }
            tv_real_value = (TextView) findView(R.id.tv_real_value);
            tv_real_value.setText(decimalFormat.format(payPlansBean.getRealPayAnount())+" 元");

            totalVlaue = payPlansBean.getAmount();//总额
            realValue = payPlansBean.getRealPayAnount();//真实的回款额

            tv_remain_value = (TextView) findView(R.id.tv_remain_value);
            // Until the list loads, the remaining amount comes from the plan's own figures.
            tv_remain_value.setText(decimalFormat.format((totalVlaue - realValue)) + " 元");
            recyclerView = (RecyclerView) findView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new MAdapter());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            initData();
        }
    }

    private void initData() {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            // caseId comes from shared preferences and falls back to 0 when unset.
            int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
            String path = "/api/v1/orderBackMoney/list?caseId=" + caseId + "&contractNum=" + contractNum;
            HttpService.get(path, new NetResponse<RspReturnList>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<RspReturnList> result) {
                    // Code 0 is success; any other code shows the error-code screen and leaves the
                    // list as it was.
                    if (result.getCode() == 0) {
                        // The add action is offered only after a successful load, so batchNo
                        // reflects the server's records.
                        setRightTilteText("添加");
                        ArrayList<ReturnItemEntity> itemEntityArrayList = result.getData().getItems();
                        moneyEntities.clear();
                        // Reset so the total is rebuilt only from matching records instead of
                        // being added to the plan's figure.
                        realValue = 0;
                        if (!CollectionUtils.isNullList(itemEntityArrayList)) {
                            int exceptBatchNo = payPlansBean.getExpectedBatchNo();
                            int planId = payPlansBean.getId();
                            for (ReturnItemEntity itemEntity : itemEntityArrayList) {
                                // A record belongs here only when both its payPlanId and its
                                // planBatchNo match this plan's id and expected batch.
                                if (itemEntity.getPayPlanId() == planId && itemEntity.getPlanBatchNo() == exceptBatchNo) {
                                    moneyEntities.add(itemEntity);
                                    realValue = realValue + itemEntity.getBackAmount();//总的回款额分投计算
                                    batchNo = Math.max(batchNo, itemEntity.getBatchNo());
                                }
                            }
                        }
                        // Refresh the list before the totals so both show the same data set.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        updateTextInfo();
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        }

    }

//=================================点击列表添加=========================================================

    @Override
    protected void onRightTitleClick() {
        // Request code 1 is the one onActivityResult checks for; the next batch is one above the
        // highest seen.
        AddReturnMoneyActivity.addNewReturn(this, batchNo + 1, payPlansBean.getId(), 1);
    }

    /**
     * Opens this screen for a result, passing the contract number and plan under the keys onCreate
     * reads.
     */
    public static void jumpToMe(Activity activity, String contractNum, PayPlansBean payPlansBean, int requestCode) {
        Intent intent = new Intent(activity, ReturnMoneyListActivity.class);
        intent.putExtra("contractNum", contractNum);
        intent.putExtra("payPlansBean", payPlansBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen started in onRightTitleClick is handled.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ReturnMoneyEntity returnMoneyEntity = data.getParcelableExtra("data");
            // The local entry carries just the amount, date and batch, and its other fields stay
            // at their defaults; the next successful reload replaces it with server data.
            ReturnItemEntity returnInfo = new ReturnItemEntity();
            returnInfo.backAmount = returnMoneyEntity.getValue();
            returnInfo.receiveDate = returnMoneyEntity.getDate();
            // Advancing here matches the batchNo + 1 that was passed to the add screen, so a
            // second add uses the following number.
            batchNo = batchNo + 1;
            returnInfo.setBatchNo(batchNo);
            moneyEntities.add(returnInfo);
            recyclerView.getAdapter().notifyDataSetChanged();
            realValue = realValue + returnMoneyEntity.getValue();
            updateTextInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes both header amounts from realValue and totalVlaue, so it must run after either
     * one changes.
     */
    private void updateTextInfo() {
        tv_real_value.setText(decimalFormat.format(realValue) + " 元");
        tv_remain_value.setText(decimalFormat.format((totalVlaue - realValue)) + " 元");
    }

    private class MAdapter extends RecyclerView.Adapter<MViewHolder> {

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_return_money_list, parent, false);
            return new MViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            // Positions map directly onto moneyEntities, which getItemCount sizes.
            ReturnItemEntity returnItemEntity = moneyEntities.get(position);
            holder.tv_num.setText("批次：" + returnItemEntity.getBatchNo());
            holder.tv_date.setText("回款时间：" + returnItemEntity.getReceiveDate());
            // The amount is shown without the unit that the header amounts carry.
            holder.tv_value.setText(decimalFormat.format(returnItemEntity.getBackAmount()));
        }

        @Override
        public int getItemCount() {
            return moneyEntities.size();
        }
    }

    private class MViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num, tv_value, tv_date;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Payload of the list response; items may be null, which the load step checks for before
     * filtering.
     */
    class RspReturnList {
        private ArrayList<ReturnItemEntity> items;

        public ArrayList<ReturnItemEntity> getItems() {
            return items;
        }

        public void setItems(ArrayList<ReturnItemEntity> items) {
            this.items = items;
        }
    }

    /**
     * One received-payment record, either from the server or built locally after an add.
     */
    class ReturnItemEntity {
        private int batchNo; //Integer	批次号
        private double planmoney;//	Double	计划回款额
        private double backAmount;//	decimal	实际回款额
        private String receiveDate;//Date 回款时间
        private int planBatchNo;//	Integer	对应收款进度中的第几笔

        private String contractNum;//	string	合同编号
        private double noPayAmount;//	decimal	未回款余额
        /**
         * Links the record to the PayPlansBean id used in the load filter.
         */
        private int payPlanId;

        public int getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(int batchNo) {
            this.batchNo = batchNo;
        }

        public double getPlanmoney() {
            return planmoney;
        }

        public void setPlanmoney(double planmoney) {
            this.planmoney = planmoney;
        }

        public double getBackAmount() {
            return backAmount;
        }

        public void setBackAmount(double backAmount) {
            this.backAmount = backAmount;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public void setReceiveDate(String receiveDate) {
            this.receiveDate = receiveDate;
        }

        public int getPlanBatchNo() {
            return planBatchNo;
        }

        public void setPlanBatchNo(int planBatchNo) {
            this.planBatchNo = planBatchNo;
        }

        public String getContractNum() {
            return contractNum;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }

        public double getNoPayAmount() {
            return noPayAmount;
        }

        public void setNoPayAmount(double noPayAmount) {
            this.noPayAmount = noPayAmount;
        }

        public int getPayPlanId() {
            return payPlanId;
        }

        public void setPayPlanId(int payPlanId) {
            this.payPlanId = payPlanId;
        }
    }
}

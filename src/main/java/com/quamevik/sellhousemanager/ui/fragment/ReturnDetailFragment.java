/*
 * Lets the user build a sale's payment schedule against a fixed total price: a list of
 * payment-plan entries, a payment method, a lending bank and loan years. The plan list comes from
 * the arguments or, when empty, from a template built by crateTemplateData. Rows are edited or
 * added in CustomerAddReturnPlanActivity, and the results come back through onActivityResult,
 * keyed by request codes offset by REQ_OFFSET. Each change to the list re-runs updateCurrentTotal,
 * which compares the sum with the total price, while the bank list is fetched asynchronously and
 * fills the bank summary when it arrives. When the host is CustomerAddSignActivity, its title
 * bar's right button validates everything and hands the result to saveFromData.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.HouseCaseBank;
import com.quamevik.sellhousemanager.bean.rsp.PayPlansBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddReturnPlanActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSignActivity;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.view.ItemSelectedView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

/**
 * 点击预设和回款详情
 */

public class ReturnDetailFragment extends BaseFragment {
    /**
     * Row edits use position + REQ_OFFSET as the request code, so onActivityResult gets the row
     * back by subtracting it; any code below REQ_OFFSET yields a negative index.
     */
    private static final int REQ_OFFSET = 5;
    //总价
    private double totalPrice;
    /**
     * 回款计划
     */
    private ArrayList<PayPlansBean> plansBeenList;
    /**
     * Set only when the host activity is CustomerAddSignActivity and cleared in onDetach; the save
     * handler calls into it.
     */
    private CustomerAddSignActivity signActivity;
    //布局加载视图
    private LoadingHelper loadingHelper;

    private RecyclerView recycler_view;

    /**
     * isvPay opens the payment-method dialog; isvBank is shown only for payIndex 1 to 3 and opens
     * the bank dialog.
     */
    private ItemSelectedView isvPay, isvBank;
    //付款方式选择索引
    private int payIndex = -1;
    /**
     * Display names indexed by payIndex; the value passed in the arguments and to saveFromData is
     * that index plus one.
     */
    private String[] payType;
    /**
     * Groups thousands and keeps two decimals, e.g. 1234567.5 prints as 1,234,567.50 in an English
     * locale.
     */
    private DecimalFormat decimalFormat;
    /**
     * Shown by updateCurrentTotal only when the entered sum is non-zero; tv_error_hint and line
     * appear only when that sum differs from totalPrice.
     */
    private View layout_hint;
    private TextView tv_error_hint;
    private View line;
    private TextView tv_total_input;

    //详情信息
    private int bankId;
    /**
     * Null until getCaseBankList succeeds; the bank dialog and bank summary read it, and the
     * payment dialog refetches while it is still null.
     */
    private HouseCaseBank[] bankLists;
    private boolean isReAction;

    /**
     * Packs the values read in onCreate; payType is 1-based, and isReAction and the loan years are
     * not set, so onCreate reads false and 0 for them.
     */
    public static ReturnDetailFragment getInstance(double totalPrice, ArrayList<PayPlansBean> plansBeenList, int payType, int bankId) {
        ReturnDetailFragment returnDetailFragment = new ReturnDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", totalPrice);
        bundle.putParcelableArrayList("plansBeenList", plansBeenList);
        bundle.putInt("payType", payType);
        bundle.putInt("bankId", bankId);
        returnDetailFragment.setArguments(bundle);
        return returnDetailFragment;
    }


    /**
     * Same as the shorter factory, plus isReAction and the two loan years that initView uses to
     * prefill the year fields.
     */
    public static ReturnDetailFragment getInstance(double totalPrice, ArrayList<PayPlansBean> plansBeenList, int payType, int bankId, boolean isReAction, int businessLoanYear, int housingFundLoanYear) {
        ReturnDetailFragment returnDetailFragment = new ReturnDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", totalPrice);
        bundle.putParcelableArrayList("plansBeenList", plansBeenList);
        bundle.putInt("payType", payType);
        bundle.putInt("bankId", bankId);
        bundle.putBoolean("isReAction", isReAction);
        bundle.putInt("businessLoanYear", businessLoanYear);
        bundle.putInt("housingFundLoanYear", housingFundLoanYear);
        returnDetailFragment.setArguments(bundle);
        return returnDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payType = getResources().getStringArray(R.array.payTypeName);
        loadingHelper = new LoadingHelper(getActivity());
        totalPrice = getArguments().getDouble("totalPrice");
        isReAction = getArguments().getBoolean("isReAction");
        plansBeenList = getArguments().getParcelableArrayList("plansBeenList");
        // The stored method and bank are taken only when saved plans exist; with no plans payIndex
        // stays -1 and bankId 0, meaning nothing chosen.
        if (plansBeenList != null && plansBeenList.size() > 0) {
            // The argument is 1-based, so a stored 2 gives payIndex 1, and a stored 0 gives -1.
            payIndex = getArguments().getInt("payType") - 1;
            bankId = getArguments().getInt("bankId");
        }
        decimalFormat = new DecimalFormat("###,##0.00");
        // Starts the bank request early; its callback may arrive later and then refreshes the
        // summaries.
        getCaseBankList();
        if (plansBeenList == null) {
            plansBeenList = new ArrayList<>();
        }
        // A zero total price forces payIndex 0, giving a single-entry template; otherwise payIndex
        // is still -1 here, which gives the two-entry template.
        if (plansBeenList.isEmpty()) {
            if (totalPrice == 0) {
                payIndex = 0;
            }
            crateTemplateData(payIndex);
        }

        // Zero when the arguments lack them, as with the shorter factory.
        businessLoanYear = getArguments().getInt("businessLoanYear");
        housingFundLoanYear = getArguments().getInt("housingFundLoanYear");
    }

    //创建模板数据
    private void crateTemplateData(int type) {
        // Discards all current entries, including any the user has edited.
        plansBeenList.clear();
        double acount = totalPrice;
        // Every type except 0, including -1, starts with a type-1 entry of amount 0 dated today,
        // and the following type-2 entry is also 0. Example: totalPrice 800000 and type 2 give
        // [type 1, 0, today] and [type 2, 0, today + 30 days].
        if (type > 0 || type == -1) {
            /**
             *创建定金数据
             */
            acount = 0;
            PayPlansBean payPlansBean = new PayPlansBean();
            payPlansBean.setAmount(0);
            payPlansBean.setType(1);
            payPlansBean.setExpectedPayDate(TimeUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis()));
            plansBeenList.add(payPlansBean);

        }
        // For type 0 this is the only entry and carries the whole totalPrice: a price of 800000
        // gives one type-2 entry of 800000, so the sum matches at once.
        PayPlansBean housePaymentPlan = new PayPlansBean();
        housePaymentPlan.setAmount(acount);
        housePaymentPlan.setType(2);
        Calendar calendar = Calendar.getInstance();
        // Only non-zero types move the date 30 days ahead; Calendar rolls month and year over as
        // needed.
        if (type != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 30);
        }
        housePaymentPlan.setExpectedPayDate(TimeUtils.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()));
        plansBeenList.add(housePaymentPlan);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_return_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isvBank = (ItemSelectedView) view.findViewById(R.id.l_pay_bank);
        isvPay = (ItemSelectedView) view.findViewById(R.id.l_pay_money);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter reads plansBeenList directly, so every change to the list has to be followed
        // by a notify call.
        recycler_view.setAdapter(new MAdapter());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayPlansBean payPlansBean = new PayPlansBean();
                //请求码减去偏移量为负，返回时按新增处理
                CustomerAddReturnPlanActivity.jump2MeForResult(ReturnDetailFragment.this, REQ_OFFSET - 1, true, false, payPlansBean);
            }
        });
        // With a zero price no entries can be added and the payment-method picker is disabled.
        if (totalPrice == 0) {
            view.findViewById(R.id.tv_add).setVisibility(View.GONE);
            isvPay.setEnabled(false);
        }

        // These lookups must run before updateCurrentTotal and initView below, which use the
        // views.
        layout_hint = view.findViewById(R.id.layout_hint);
        tv_error_hint = (TextView) view.findViewById(R.id.tv_error_hint);
        line = view.findViewById(R.id.line);
        tv_total_input = (TextView) view.findViewById(R.id.tv_total_input);
        TextView tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tv_total_price.setText(decimalFormat.format(totalPrice) + "元");
        rlBusinessLoan = (RelativeLayout) view.findViewById(R.id.rl_loans);
        rlHousingFundLoan = (RelativeLayout) view.findViewById(R.id.rl_fund);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        etBusinessLoanYear = (EditText) view.findViewById(R.id.et_years);
        etHousingFundLoanYear = (EditText) view.findViewById(R.id.et_fund);
        updateCurrentTotal();
        initView();
    }

    private void updateCurrentTotal() {
        // Sums BigDecimals built from each double's string form, so 0.1 + 0.2 gives exactly 0.3
        // rather than a binary rounding result.
        BigDecimal total = new BigDecimal(0);
        for (int i = 0; i < plansBeenList.size(); i++) {
            total = total.add(new BigDecimal(plansBeenList.get(i).getAmount() + ""));
        }
        // A zero sum hides the whole hint block, as happens right after a template with zero
        // amounts.
        if (total.compareTo(new BigDecimal(0)) == 0) {
            layout_hint.setVisibility(View.GONE);
        } else {
            layout_hint.setVisibility(View.VISIBLE);
            tv_total_input.setText(decimalFormat.format(total) + "元");
            // compareTo ignores scale, so 300000.0 and 300000 count as equal; any difference turns
            // the entered total red and shows the error hint.
            if (total.compareTo(new BigDecimal(totalPrice + "")) != 0) {
                //显示差
                tv_error_hint.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_total_input.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_red_color));

            } else {
                tv_error_hint.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                tv_total_input.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_blue_color));
            }
        }

    }

    /**
     * 初始化
     */
    private void initView() {
        // Sets the summaries before listeners are attached; the bank summary keeps the empty label
        // until bankLists arrives.
        updatePayDisplay();
        recycler_view.getAdapter().notifyDataSetChanged();
        isvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleOptionListDialogFragment optionListDialogFragment = SimpleOptionListDialogFragment.newInstance("付款方式", payType, payIndex);
                optionListDialogFragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                    @Override
                    public void onItemSelected(int modelIndex) {
                        isvPay.setSummary(payType[modelIndex]);
                        // Crossing between index 0 and any other index rebuilds the template,
                        // since the two templates differ in entry count, and edited entries are
                        // lost. Moving from -1 to a non-zero index matches neither side and falls
                        // to the else branch, keeping the existing two-entry template.
                        if ((payIndex == 0 && modelIndex != 0) || (payIndex != 0 && modelIndex == 0)) {//初始情况||切换到全款
                            crateTemplateData(modelIndex);
                            payIndex = modelIndex;
                            recycler_view.getAdapter().notifyDataSetChanged();
                            updateCurrentTotal();
                        } else {//其他情况
                            // Reselecting the current method returns here, before the bank and
                            // year views are touched.
                            if (payIndex == modelIndex) {
                                return;
                            }
                            payIndex = modelIndex;
                            // Between non-zero methods only the type of the entry at position 1
                            // changes, keeping its amount and date: index 4 sets type 2, index 1
                            // sets 4, indexes 2 and 3 set 3. The list must still hold a second
                            // entry.
                            if (payIndex == 4) {
                                plansBeenList.get(1).setType(2);
                            } else if (payIndex == 1) {
                                plansBeenList.get(1).setType(4);
                            } else {
                                plansBeenList.get(1).setType(3);
                            }
                            recycler_view.getAdapter().notifyItemChanged(1);
                        }
                        // payIndex + 1 between 2 and 4 means payIndex 1, 2 or 3; these show the
                        // bank picker and year rows, while 0 and 4 hide them.
                        if (payIndex + 1 > 1 && payIndex + 1 < 5) {
                            isvBank.setVisibility(View.VISIBLE);
                            // Indexes 1 and 2 share the single business-year row; index 3 also
                            // shows the fund-year row.
                            if (payIndex == 1 || payIndex == 2) {
                                tvDesc.setText("贷款年限");
                                rlBusinessLoan.setVisibility(View.VISIBLE);
                                rlHousingFundLoan.setVisibility(View.GONE);
                            } else if (payIndex == 3) {//组合贷款
                                tvDesc.setText("商贷年限");
                                rlBusinessLoan.setVisibility(View.VISIBLE);
                                rlHousingFundLoan.setVisibility(View.VISIBLE);
                            }

                            if (bankLists == null) {
                                //重新拉取银行列表
                                getCaseBankList();
                            }

                        } else {
                            isvBank.setVisibility(View.GONE);
                            rlBusinessLoan.setVisibility(View.GONE);
                            rlHousingFundLoan.setVisibility(View.GONE);
                        }
                    }
                });
                optionListDialogFragment.show(getFragmentManager(), "");
            }
        });

        // Applies the same 1-to-3 rule as the dialog callback to the starting payIndex.
        if (payIndex + 1 > 1 && payIndex + 1 < 5) {
            isvBank.setVisibility(View.VISIBLE);
        } else {
            isvBank.setVisibility(View.GONE);
        }

        // For index 1 the single year field is filled from housingFundLoanYear, matching the save
        // handler, which sends that field's text as the fund year for index 1.
        if (payIndex == 1) {
            rlBusinessLoan.setVisibility(View.VISIBLE);
            etBusinessLoanYear.setText("" + housingFundLoanYear);
            rlHousingFundLoan.setVisibility(View.GONE);
        } else if (payIndex == 2) {
            rlBusinessLoan.setVisibility(View.VISIBLE);
            etBusinessLoanYear.setText("" + businessLoanYear);
            rlHousingFundLoan.setVisibility(View.GONE);
        } else if (payIndex == 3) {//组合贷款
            tvDesc.setText("商贷年限");
            rlBusinessLoan.setVisibility(View.VISIBLE);
            rlHousingFundLoan.setVisibility(View.VISIBLE);
            etBusinessLoanYear.setText("" + businessLoanYear);
            etHousingFundLoanYear.setText("" + housingFundLoanYear);
        }

        isvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselects the stored bank's position, or -1 when bankId is not in the list.
                SimpleOptionListDialogFragment optionListDialogFragment = SimpleOptionListDialogFragment.newInstance("贷款银行", bankLists, getBackIdIndex(bankId));
                optionListDialogFragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                    @Override
                    public void onItemSelected(int modelIndex) {
                        // Stores the chosen id; the save handler treats bankId 0 as no bank
                        // chosen.
                        HouseCaseBank bank = bankLists[modelIndex];
                        isvBank.setSummary(bank.getBankName());
                        bankId = bank.getBankId();
                    }
                });
                optionListDialogFragment.show(getFragmentManager(), "");
            }
        });


    }

    /**
     * 公积金贷款年限
     */
    private EditText etHousingFundLoanYear;

    /**
     * Label of the business-year row; the payment dialog switches its text between the single-loan
     * and combined cases.
     */
    private TextView tvDesc;
    /**
     * 商贷年限
     */
    private EditText etBusinessLoanYear;
    /**
     * Row with the business-year field, shown for payIndex 1 to 3; for index 1 the save handler
     * reads its field as the fund year.
     */
    private RelativeLayout rlBusinessLoan;
    private RelativeLayout rlHousingFundLoan;
    /**
     * Starting year values from the arguments, used only to prefill the fields in initView; the
     * save handler reads the fields instead.
     */
    private int businessLoanYear;
    private int housingFundLoanYear;

    private void updatePayDisplay() {
        // Falls back to the empty label when no method is chosen (payIndex -1) or when bankId is
        // not found in bankLists.
        isvPay.setSummary(payIndex > -1 ? payType[payIndex] : "暂无");
        if (bankLists == null || bankLists.length == 0) {
            isvBank.setSummary("暂无");
        } else {
            HouseCaseBank backItem = getBackItem(bankId);
            if (backItem == null) {
                isvBank.setSummary("暂无");
            } else {
                isvBank.setSummary(backItem.getBankName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so is a result without a plan entry, even a delete.
        if (resultCode == Activity.RESULT_OK) {
            PayPlansBean payPlansBean = data.getParcelableExtra("data");
            if (payPlansBean == null) {
                return;
            }
            boolean isdelete = data.getBooleanExtra("isdelete", false);
            // A row at position 2 sends code 7 and comes back as index 2; the add button's code
            // gives -1.
            int index = requestCode - REQ_OFFSET;
            if (isdelete) {
                //删除操作
                plansBeenList.remove(index);
                // notifyItemRangeChanged rebinds the rows after the removed one so their shown
                // numbers, position + 1, move down.
                recycler_view.getAdapter().notifyItemRemoved(index);
                recycler_view.getAdapter().notifyItemRangeChanged(index, plansBeenList.size() - index);
                updateCurrentTotal();
                return;
            }
            // A non-negative index replaces the edited row in place; a negative one appends the
            // new entry at the end.
            if (index >= 0) {
                plansBeenList.set(index, payPlansBean);
                recycler_view.getAdapter().notifyItemChanged(index);
            } else {
                plansBeenList.add(payPlansBean);
                recycler_view.getAdapter().notifyItemInserted(plansBeenList.size() - 1);
            }
            updateCurrentTotal();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a CustomerAddSignActivity host gets the save button; other hosts leave signActivity
        // null.
        if (context instanceof CustomerAddSignActivity) {
            signActivity = (CustomerAddSignActivity) context;
            signActivity.setRightTilteText("保存");
            signActivity.setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
                @Override
                public void onRightClick() {
                    // A zero total price skips every check and saves as is.
                    if (totalPrice != 0) {
                        // Checks run in order and stop at the first failure with a toast: method
                        // chosen, loan years, bank for indexes 1 to 3, no zero amount, then sum
                        // equal to totalPrice.
                        if (payIndex == -1) {
                            Toast.makeText(getActivity(), "请选择付款方式", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (payIndex == 1 && TextUtils.isEmpty(etBusinessLoanYear.getText())) {
                            Toast.makeText(getActivity(), "请输入贷款年限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (payIndex == 2 && TextUtils.isEmpty(etBusinessLoanYear.getText())) {
                            Toast.makeText(getActivity(), "请输入贷款年限", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (payIndex == 3) {
                            if (TextUtils.isEmpty(etBusinessLoanYear.getText().toString())) {
                                Toast.makeText(getActivity(), "请输入商贷年限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (TextUtils.isEmpty(etHousingFundLoanYear.getText().toString())) {
                                Toast.makeText(getActivity(), "请输入公积金贷年限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (payIndex > 0 && payIndex < 4) {
                            if (bankId == 0) {
                                Toast.makeText(getActivity(), "请选择贷款银行", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //校验总额是否等于成交总价
                        BigDecimal total = new BigDecimal(0);
                        // Each entry gets batch number i + 1 while being summed; the loop stops at
                        // the first zero amount, so in that case only entries before it are
                        // renumbered.
                        boolean hasZeroValue = false;
                        for (int i = 0; i < plansBeenList.size(); i++) {
                            BigDecimal value = new BigDecimal(plansBeenList.get(i).getAmount() + "");
                            if (value.compareTo(new BigDecimal(0)) == 0) {
                                hasZeroValue = true;
                                break;
                            }
                            total = total.add(value);
                            plansBeenList.get(i).setExpectedBatchNo(i + 1);
                        }
                        if (hasZeroValue) {
                            Toast.makeText(getActivity(), "请填写付款计划金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same scale-free comparison as updateCurrentTotal; entries of 100000 and
                        // 700000 against a price of 800000 pass.
                        if (total.compareTo(new BigDecimal(totalPrice + "")) != 0) {
                            Toast.makeText(getActivity(), "您的回款总额与成交总价不一致，请重新调整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Index 1 sends the single field as the fund year, index 2 as the business
                    // year, index 3 sends both fields, and other indexes send empty strings.
                    String tempBusinessLoanYear = "";
                    String tempHousingFundLoanYear = "";
                    if (payIndex == 1) {
                        tempHousingFundLoanYear = etBusinessLoanYear.getText().toString();
                    } else if (payIndex == 2) {
                        tempBusinessLoanYear = etBusinessLoanYear.getText().toString();
                    } else if (payIndex == 3) {
                        tempBusinessLoanYear = etBusinessLoanYear.getText().toString();
                        tempHousingFundLoanYear = etHousingFundLoanYear.getText().toString();
                    }
                    // payIndex + 1 turns the index back into the 1-based type that onCreate read
                    // from the arguments.
                    signActivity.saveFromData(payIndex + 1, bankId, plansBeenList, tempBusinessLoanYear, tempHousingFundLoanYear);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment stops holding the activity after detaching.
        signActivity = null;
    }


    /**
     * Holds no copy of the plans and always reads the fragment's current list.
     */
    class MAdapter extends RecyclerView.Adapter<MViewHolder> {
        private SimpleDateFormat dateFormat;
        /**
         * Loaded when the adapter is built in onViewCreated; a plan's 1-based type indexes into
         * it.
         */
        String[] stringArray = getResources().getStringArray(R.array.payMoneyType);

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_plan, parent, false);
            return new MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MViewHolder holder, final int position) {
            final PayPlansBean payPlansBean = plansBeenList.get(position);
            holder.tv_index.setText((position + 1) + "");
            // Types outside 1 to the array length show the unknown label instead of throwing.
            if (payPlansBean.getType() > 0 && payPlansBean.getType() <= stringArray.length) {
                holder.tv_name.setText(stringArray[payPlansBean.getType() - 1]);
            } else {
                holder.tv_name.setText("未知");
            }
            if (payPlansBean.getRealPayAnount() == 0 || (payPlansBean.getRealPayAnount() != payPlansBean.getAmount())) {
            }

            holder.tv_menoey.setText(decimalFormat.format(payPlansBean.getAmount()) + " 元");
            // Created on first bind and reused for later rows.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            // Parsing and re-formatting normalizes the date text; if parsing fails the raw stored
            // string is shown.
            try {
                Date expectedPayDate = dateFormat.parse(payPlansBean.getExpectedPayDate());
                holder.tv_time.setText("计划回款时间："+dateFormat.format(expectedPayDate));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_time.setText("计划回款时间："+payPlansBean.getExpectedPayDate());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, since inserts
                    // and deletes shift rows without rebinding all of them.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The fourth flag is true only for rows after the template entries: after the
                    // first row when payIndex is 0, after the second otherwise.
                    CustomerAddReturnPlanActivity.jump2MeForResult(ReturnDetailFragment.this,
                            pos + REQ_OFFSET,
                            false,
                            payIndex==0?pos>0:pos>1,
                            payPlansBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return plansBeenList == null ? 0 : plansBeenList.size();
        }
    }

    /**
     * Caches the four text views of one plan row.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_name;
        TextView tv_menoey;
        TextView tv_time;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_index = (TextView) itemView.findViewById(R.id.tv_index);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_menoey = (TextView) itemView.findViewById(R.id.tv_menoey);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    private void getCaseBankList() {
        // The case id comes from shared preferences, 0 when none is stored, and goes into the
        // request path.
        int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
        HttpService.get("/api/v1/caseBank/list/" + caseId, new NetResponse<HouseCaseBank[]>() {


            // Failures are ignored and leave bankLists null, so the payment dialog retries later.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(NetResult<HouseCaseBank[]> response) {
                // Only code 0 counts as success; the data then replaces bankLists and the
                // summaries are redrawn.
                if (response.getCode() == 0) {
                    bankLists = response.getData();
                    Log.i(ReturnDetailFragment.class.getSimpleName(), "onResponse: 银行列表拉取成功");
                    updatePayDisplay();
                }
            }
        });
    }


    //根据银行id查找银行
    private HouseCaseBank getBackItem(int bankId) {
        HouseCaseBank bank = null;
        if (bankLists != null) {
            // Linear scan that returns the first bank with that id, or null when bankLists is null
            // or has no match.
            for (int i = 0; i < bankLists.length; i++) {
                if (bankLists[i].getBankId() == bankId) {
                    return bankLists[i];
                }
            }
        }
        return bank;
    }

    //反向查询
    private int getBackIdIndex(int bankId) {
        // Returns the first matching position, or -1 when the list is null or holds no such id.
        if (bankLists != null) {
            for (int i = 0; i < bankLists.length; i++) {
                if (bankLists[i].getBankId() == bankId) {
                    return i;
                }
            }
        }
        return -1;
    }
}

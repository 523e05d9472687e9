/*
 * Shows a signed order's details inside the customer-detail layout provided by the base class. The
 * view holds a list of field rows, the payment method and loan bank, a clickable repayment-plan
 * table, a supplement-info entry and an attachment entry. All data comes from one
 * OrderSignedDetailBaseVo passed in the arguments: onCreate unpacks it, onViewCreated fills the
 * inherited views, and the bank name is filled in later by an async request. The supplement and
 * attachment screens are started from the host activity under one request code, and
 * onActivityResult tells their replies apart by whether "contractNo" is present. contractImageList
 * and signContractType go out to the attachment screen and are replaced by what it returns.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.HouseCaseBank;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSignedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.PayPlansBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.ReturnMoneyListActivity;
import com.quamevik.sellhousemanager.ui.activity.SignSupplementActivity;
import com.quamevik.sellhousemanager.ui.activity.UploadSignAnnexActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 签约信息：签约字段、付款方式、回款计划、签约补充信息、补充附件
 */
public class CSingedInfoFragment extends CustomerDetailBaseFragment {
    //签约补充信息、补充附件的请求码，结果由宿主Activity转发回来
    private static final int REQ_SIGN_INFO = 0x23b9;
    /**
     * Passed when opening the repayment-record screen; onActivityResult here has no branch for it,
     * so such results go only to super.
     */
    private static final int REQ_RETURN_MONEY = 0x23ba;
    /**
     * Rows for MRecylcAdapter, taken directly from the detail object's field list, which the
     * adapter expects to be non-null.
     */
    private ArrayList<OrderDetailBaseVo.ItemInfo> itemInfos;
    private OrderSignedDetailBaseVo signedDetailBaseVo;
    private String title;
    /**
     * True only when the fragment is built through newInstanceWithCustomerInfo.
     */
    private boolean needHeader;
    private int tradeType;
    private boolean isShowCustomerInfo;
    //合同图片及类型：0 签约合同，1 草签合同
    private ArrayList<ImageItem> contractImageList;
    private int signContractType;
    /**
     * Built in code in onViewCreated rather than inflated; updateAnnex writes its summary.
     */
    private ItemSelectedView isvAnnex;

    /**
     * Basic variant: trade type 0, customer info hidden, no header; a null or empty title falls
     * back to the default label in getTitle.
     */
    public static CSingedInfoFragment newInstance(OrderSignedDetailBaseVo signedDetailVo, int demandId, String title) {
        return create(signedDetailVo, title, false, 0, false);
    }

    public static CSingedInfoFragment newInstance(OrderSignedDetailBaseVo signedDetailVo, int demandId, String title, int tradeType, boolean isShowCustomerInfo) {
        return create(signedDetailVo, title, false, tradeType, isShowCustomerInfo);
    }

    /**
     * Passes a null title, so getTitle shows the default "签约信息".
     */
    public static CSingedInfoFragment newInstance(OrderSignedDetailBaseVo signedDetailVo, int orderId, int tradeType, boolean isShowCustomerInfo) {
        return create(signedDetailVo, null, false, tradeType, isShowCustomerInfo);
    }

    /**
     * The only factory that enables the header; it also fixes the title.
     */
    public static CSingedInfoFragment newInstanceWithCustomerInfo(OrderSignedDetailBaseVo signedDetailVo, int orderId, int tradeType, boolean isShowCustomerInfo) {
        return create(signedDetailVo, "签约信息", true, tradeType, isShowCustomerInfo);
    }

    /**
     * Every setting goes into the arguments bundle, so the values survive fragment recreation and
     * are read again in onCreate.
     */
    private static CSingedInfoFragment create(OrderSignedDetailBaseVo signedDetailVo, String title, boolean needHeader, int tradeType, boolean isShowCustomerInfo) {
        Bundle args = new Bundle();
        args.putParcelable("key_data", signedDetailVo);
        args.putString("key_title", title);
        args.putBoolean("needHeader", needHeader);
        args.putInt("tradeType", tradeType);
        args.putBoolean("isShowCustomerInfo", isShowCustomerInfo);
        CSingedInfoFragment fragment = new CSingedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("key_title");
        needHeader = getArguments().getBoolean("needHeader", false);
        tradeType = getArguments().getInt("tradeType");
        isShowCustomerInfo = getArguments().getBoolean("isShowCustomerInfo");
        // Expected to be non-null; almost every later method dereferences signedDetailBaseVo.
        signedDetailBaseVo = getArguments().getParcelable("key_data");
        itemInfos = signedDetailBaseVo.getFieldList();
        // Signed-contract images take priority; draft images are used, with type 1, only when the
        // signed list is null or empty. Example: 2 signed images gives type 0 with 2 items; an
        // empty signed list and 3 draft images gives type 1 with 3 items.
        if (!CollectionUtils.isNullList(signedDetailBaseVo.getSignedContractImage())) {
            signContractType = 0;
            contractImageList = toImageItems(signedDetailBaseVo.getSignedContractImage());
        } else {
            signContractType = 1;
            contractImageList = toImageItems(signedDetailBaseVo.getDraftSignedContractImage());
        }
    }

    @Override
    public String getTitle() {
        // A null or empty title from the factory falls back to the fixed label.
        return TextUtils.isEmpty(title) ? "签约信息" : title;
    }

    @Override
    protected boolean needHeader() {
        return needHeader;
    }

    @Override
    protected boolean needInnerTitle() {
        return true;
    }

    @Override
    protected boolean needCheckInfo() {
        return isShowCustomerInfo;
    }

    @Override
    protected ArrayList<CustomersBean> getCustomerList() {
        return signedDetailBaseVo.getCustomers();
    }

    @Override
    protected String getOrder_Id() {
        // Concatenated with "" only to turn the contract number into the String the base class
        // expects.
        return signedDetailBaseVo.getContractNum() + "";
    }

    @Override
    protected String getOrder_State() {
        // auditStatus is 1-based into label_order_state, so status 2 reads element [1]; zero or
        // negative statuses give an empty label.
        return signedDetailBaseVo.getAuditStatus() > 0 ? getResources().getStringArray(R.array.label_order_state)[signedDetailBaseVo.getAuditStatus() - 1] : "";
    }

    @Override
    protected ArrayList<CustomersBean> getHeadCustomersBeanList() {
        return signedDetailBaseVo.getCustomers();
    }

    @Override
    protected String getFootState() {
        return "";
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new MRecylcAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //付款方式、贷款银行
        String[] payTypeNames = getResources().getStringArray(R.array.payTypeName);
        int payType = signedDetailBaseVo.getPayType();
        isvPay.setVisibility(View.VISIBLE);
        isvPay.setTitle("付款方式");
        // payType is 1-based; any value outside 1..array length shows "暂无" instead of indexing.
        // Example: with 3 names, payType 3 reads payTypeNames[2] and payType 4 shows "暂无".
        isvPay.setSummary(payType > 0 && payType <= payTypeNames.length ? payTypeNames[payType - 1] : "暂无");
        isvBank.setVisibility(View.VISIBLE);
        isvBank.setTitle("贷款银行");
        // Placeholder that getBankName's reply replaces; a bank id of 0 sends no request, so the
        // placeholder stays.
        isvBank.setSummary("暂无");
        if (signedDetailBaseVo.getBank() != 0) {
            getBankName(signedDetailBaseVo.getBank());
        }
        //回款计划，点击查看回款记录
        tableLayout.setVisibility(View.VISIBLE);
        String[] payMoneyTypes = getResources().getStringArray(R.array.payMoneyType);
        ArrayList<PayPlansBean> payPlans = signedDetailBaseVo.getPayPlans();
        // A null plan list skips the loop and leaves the table visible but empty.
        for (int i = 0; payPlans != null && i < payPlans.size(); i++) {
            // Declared final so the click listener below keeps this iteration's plan.
            final PayPlansBean payPlansBean = payPlans.get(i);
            // Inflated against tableLayout for its layout params but not attached; addView at the
            // end of the loop attaches it.
            View planView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_plan, tableLayout, false);
            ((TextView) planView.findViewById(R.id.tv_index)).setText((i + 1) + "");
            // type is 1-based into payMoneyType; out-of-range values show "未知".
            int type = payPlansBean.getType();
            ((TextView) planView.findViewById(R.id.tv_name)).setText(type > 0 && type <= payMoneyTypes.length ? payMoneyTypes[type - 1] : "未知");
            ((TextView) planView.findViewById(R.id.tv_menoey)).setText(DecimalFormatUtils.format(payPlansBean.getAmount()) + " 元");
            ((TextView) planView.findViewById(R.id.tv_time)).setText("计划回款时间：" + payPlansBean.getExpectedPayDate());
            planView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan that was tapped and the contract number go to the repayment-record
                    // screen together with REQ_RETURN_MONEY.
                    ReturnMoneyListActivity.jumpToMe(getActivity(), signedDetailBaseVo.getContractNum(), payPlansBean, REQ_RETURN_MONEY);
                }
            });
            tableLayout.addView(planView);
        }
        //签约补充信息
        isSelected.setVisibility(View.VISIBLE);
        isSelected.setTitle("签约补充信息");
        // Shows the passed-in contract number now; onActivityResult calls it again when the
        // supplement screen returns.
        updateSupplement();
        isSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignSupplementActivity.class);
                intent.putExtra("contractNo", signedDetailBaseVo.getContractNo());
                intent.putExtra("foreshowRegisterDate", signedDetailBaseVo.getForeshowRegisterDate());
                intent.putExtra("receiptDate", signedDetailBaseVo.getReceiptDate());
                intent.putExtra("orderId", signedDetailBaseVo.getOrderId() + "");
                intent.putExtra("signedDate", signedDetailBaseVo.getSignedDate());
                // Started on the activity, not the fragment, so the request code is left as is and
                // the result reaches this fragment's onActivityResult only if the host passes it
                // on.
                getActivity().startActivityForResult(intent, REQ_SIGN_INFO);
            }
        });
        //补充附件
        llAnnex.setVisibility(View.VISIBLE);
        // Must exist before updateAnnex runs just below, because updateAnnex writes into it.
        isvAnnex = new ItemSelectedView(getActivity());
        isvAnnex.setTitle("补充附件");
        updateAnnex();
        llAnnex.addView(isvAnnex);
        isvAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UploadSignAnnexActivity.class);
                // The selection list goes as-is; the display list is a new ArrayList holding the
                // same items, and it is the one read back in onActivityResult.
                intent.putExtra("selectContractImageList", contractImageList);
                intent.putExtra("showContractImageList", new ArrayList<>(contractImageList));
                intent.putExtra("signContractType", signContractType);
                intent.putExtra("selectCustomerImageList", toImageItems(signedDetailBaseVo.getInformContractImage()));
                intent.putExtra("selectSubscriptionImageList", toImageItems(signedDetailBaseVo.getSubscriptionContractImage()));
                intent.putExtra("selectCustomerChannelImageList", toImageItems(signedDetailBaseVo.getCustomerChannelImage()));
                intent.putExtra("selectPaymentImageList", toImageItems(signedDetailBaseVo.getInitialPaymentImage()));
                intent.putExtra("selectSpecialImageList", toImageItems(signedDetailBaseVo.getSpecialApplyImage()));
                intent.putExtra("selectOldCategoryImageList", toImageItems(signedDetailBaseVo.getOldCategoryImage()));
                intent.putExtra("auditStatus", signedDetailBaseVo.getAuditStatus());
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("orderSignedId", signedDetailBaseVo.getOrderId());
                // Reuses the supplement screen's request code; onActivityResult tells the two
                // replies apart by the contractNo extra.
                getActivity().startActivityForResult(intent, REQ_SIGN_INFO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results, other request codes and null data are ignored here, but super is still
        // called for every result.
        if (requestCode == REQ_SIGN_INFO && resultCode == Activity.RESULT_OK && data != null) {
            // A contractNo extra marks a supplement reply; missing dates default to 0.
            if (data.hasExtra("contractNo")) {
                signedDetailBaseVo.setContractNo(data.getStringExtra("contractNo"));
                signedDetailBaseVo.setForeshowRegisterDate(data.getLongExtra("foreshowRegisterDate", 0));
                signedDetailBaseVo.setReceiptDate(data.getLongExtra("receiptDate", 0));
                updateSupplement();
            } else {
                // Any other REQ_SIGN_INFO reply is treated as the attachment screen's and is
                // expected to carry showContractImageList as an ArrayList of ImageItem.
                contractImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showContractImageList");
                signContractType = data.getIntExtra("signContractType", 0);
                updateAnnex();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateSupplement() {
        String contractNo = signedDetailBaseVo.getContractNo();
        // A null or empty contract number shows "未填写".
        isSelected.setSummary(TextUtils.isEmpty(contractNo) ? "未填写" : contractNo);
    }

    private void updateAnnex() {
        // Counts only the contract images, not the other attachment groups; 3 images shows "3张".
        isvAnnex.setSummary(contractImageList.size() + "张");
    }

    /**
     * 服务器图片列表（imageUrl、imageDataRelationId）转为图片选择器的 ImageItem
     */
    private static ArrayList<ImageItem> toImageItems(List<?> images) {
        // Each element is turned into a fastjson JSONObject, so any bean that exposes imageUrl and
        // imageDataRelationId works. Null input returns an empty list rather than null, which
        // keeps contractImageList and the intent extras non-null.
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (images != null) {
            for (Object image : images) {
                JSONObject json = (JSONObject) JSON.toJSON(image);
                ImageItem imageItem = new ImageItem();
                imageItem.path = json.getString("imageUrl");
                // getIntValue yields 0 when the key is absent.
                imageItem.imageDataRelationId = json.getIntValue("imageDataRelationId");
                imageItems.add(imageItem);
            }
        }
        return imageItems;
    }

    private void getBankName(final int bankId) {
        // The bank list is fetched for the case id stored under "caseId", defaulting to 0.
        int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
        // Fetches the whole bank list for the case and finds the matching id locally.
        HttpService.get("/api/v1/caseBank/list/" + caseId, new NetResponse<HouseCaseBank[]>() {
            // Failures are ignored, leaving the "暂无" placeholder.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(NetResult<HouseCaseBank[]> response) {
                // Only a zero code with data updates the summary; the isvBank check stops the
                // callback from touching a view that is not there.
                if (response.getCode() == 0 && response.getData() != null && isvBank != null) {
                    for (HouseCaseBank bank : response.getData()) {
                        // No break, so if ids repeat the last match wins; no match keeps the
                        // placeholder.
                        if (bank.getBankId() == bankId) {
                            isvBank.setSummary(bank.getBankName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds each itemInfos entry to a two-text row, with the title on the left and the summary on
     * the right.
     */
    class MRecylcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_item_two_tv_order, parent, false);
            return new MItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MItemHolder mItemHolder = (MItemHolder) holder;
            OrderDetailBaseVo.ItemInfo itemobject = itemInfos.get(position);
            mItemHolder.tvTitle.setText(itemobject.getTitle());
            mItemHolder.tvSummary.setText(itemobject.getSummary());
        }

        @Override
        public int getItemCount() {
            return itemInfos.size();
        }
    }

    /**
     * Caches the two TextViews of the row layout so binding needs no lookups.
     */
    class MItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSummary;

        public MItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_left);
            tvSummary = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }
}

/*
 * Shows one order-subscription record as a two-column label/value list inside the shared
 * customer-detail fragment, optionally with a header (subscription number, audit state, customers)
 * and a footer note. The factory methods pack the record, title and header flag into the
 * arguments, and onCreate copies them into fields that the base-class hooks and the adapter read
 * later. The adapter binds one row per field-list item. When the record allows it, the "预计签约时间"
 * row gets a date-picker icon and click handler, and a picked date goes through commitDate, which
 * PUTs it to the server and rewrites that row on success.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSubscriptionDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.util.ListenerUtils;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class CSubscriptionInfoFragment extends CustomerDetailBaseFragment {
    private static final String TAG = CInformationFragment.class.getSimpleName();
    /**
     * Rows to display, taken from the record's field list in onCreate; each element becomes one
     * adapter row.
     */
    private ArrayList<OrderDetailBaseVo.ItemInfo> itemInfos;
    OrderSubscriptionDetailBaseVo subscriptionDetailBaseVo;
    private boolean needHeader;
    private String title;
    /**
     * Stays -1 when no record was passed; only the value 1 turns on the date-picker row.
     */
    private int enableUpSignContactDate = -1;
    /**
     * Inserted into the PUT path by commitDate.
     */
    private int orderId;

    /**
     * Sets no title and no header flag, so getTitle falls back to its default text and needHeader
     * reads as false.
     */
    public static CSubscriptionInfoFragment newInstance(OrderSubscriptionDetailBaseVo subscriptionDetailVo) {

        Bundle args = new Bundle();
        args.putParcelable("key_data",subscriptionDetailVo);
        CSubscriptionInfoFragment fragment = new CSubscriptionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that turns the header on, so the header hooks below are used only for
     * instances built here.
     */
    public static CSubscriptionInfoFragment newInstanceWithCustomerInfo(OrderSubscriptionDetailBaseVo subscriptionDetailVo) {
        Bundle args = new Bundle();
        args.putParcelable("key_data",subscriptionDetailVo);
        args.putBoolean("needHeader",true);
        args.putString("key_title","认购信息");
        CSubscriptionInfoFragment fragment = new CSubscriptionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty title here still ends up as the default text through getTitle.
     */
    public static CSubscriptionInfoFragment newInstance(OrderSubscriptionDetailBaseVo subscriptionDetailVo, String title) {

        Bundle args = new Bundle();
        args.putParcelable("key_data",subscriptionDetailVo);
        args.putString("key_title",title);
        CSubscriptionInfoFragment fragment = new CSubscriptionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("key_title");
        subscriptionDetailBaseVo = getArguments().getParcelable("key_data");
        // Without a record, needHeader, itemInfos, enableUpSignContactDate and orderId all keep
        // their field defaults.
        if (subscriptionDetailBaseVo!=null){
            needHeader = getArguments().getBoolean("needHeader",false);
            itemInfos = subscriptionDetailBaseVo.getFieldList();
            enableUpSignContactDate = subscriptionDetailBaseVo.getEnableUpSignContactDate();
            orderId = subscriptionDetailBaseVo.getOrderId();
        }
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "认购信息" : title;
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
    protected String getOrder_Id() {
        // Concatenating with the empty string turns the subscription number into text for the
        // header.
        return subscriptionDetailBaseVo.getSubscriptionNum()+"";
    }

    @Override
    protected String getOrder_State() {
        // Audit status is 1-based against the label array: status 2 shows element 1, and 0 or
        // negative shows an empty string.
        return subscriptionDetailBaseVo.getAuditStatus()>0?getResources().getStringArray(R.array.label_order_state)[subscriptionDetailBaseVo.getAuditStatus()-1]:"";
    }

    @Override
    protected ArrayList<CustomersBean> getHeadCustomersBeanList() {
        return subscriptionDetailBaseVo.getCustomers();
    }

    @Override
    protected String getFootState() {
        // A footer appears only when both values match exactly (type 7 and status 3); it prefixes
        // the failure comment with a fixed label, otherwise it is empty.
        return subscriptionDetailBaseVo.getSigAuditType()==7&&subscriptionDetailBaseVo.getSigAuditStatus()==3?"发起签约审核不通过原因："+subscriptionDetailBaseVo.getSigAuditFailComment():"";
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        Log.d(TAG, "getAdapter() called with: ");
        // Builds a fresh adapter on every call, reading the fields set in onCreate.
        return new MRecylcAdapter();
    }

    class MRecylcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These constants are never returned by getItemViewType, so every row uses the same layout
         * and holder.
         */
        final int TYPE_CATOGRY = 0;
        final int TYPE_ITEM = 1;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_item_two_tv_order, parent,false);
            return new MItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = holder.getItemViewType();
            Log.i(TAG, "onBindViewHolder: viewType="+viewType);

            // The cast holds because onCreateViewHolder always returns an MItemHolder.
            final MItemHolder mItemHolder = (MItemHolder) holder;
            OrderDetailBaseVo.ItemInfo itemobject = itemInfos.get(position);
            mItemHolder.tvTitle.setText(itemobject.getTitle()+":");
            mItemHolder.tvSummary.setText(itemobject.getSummary());
            // The editable row is found by exact title text, not by position, so it works wherever
            // the server places it in the list.
            if (TextUtils.equals(itemobject.getTitle(),"预计签约时间")){
                if (enableUpSignContactDate ==1){
                    final Drawable drawable = getResources().getDrawable(R.mipmap.icon_date_picker);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mItemHolder.tvSummary.setCompoundDrawables(null, null,drawable, null);
                    // The picker is attached lazily: the first tap hands the view to ListenerUtils
                    // together with the callback, and picked dates come back as epoch values that
                    // are formatted before being sent.
                    mItemHolder.tvSummary.requestFocus();
                    mItemHolder.tvSummary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Log.d(TAG, "onClick: date_picker");
                            ListenerUtils.bindCalenderListener(mItemHolder.tvSummary, getActivity(), "signContactDate", new ICalenderCallback() {
                                @Override
                                public void onDatePicked(long date) {
                                    commitDate(TimeUtils.getOrderFormatDate(date),mItemHolder.tvSummary);
                                }
                            });
                            v.performClick();
                        }
                    });
                }
            }else {
                // Recycled holders may previously have shown the date row, so the icon and click
                // state are cleared for every other title.
                mItemHolder.tvSummary.setCompoundDrawables(null, null, null, null);
                mItemHolder.tvSummary.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return itemInfos.size();
        }
    }
    /**
     * Shows a blocking wait dialog, sends the new date for this orderId, and writes the date into
     * tv only once the server accepts it.
     */
    private void commitDate(final String date, final TextView tv){
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state, instead of throwing.
        getActivity().getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();

        HashMap<String,String> param = new HashMap<>();
        param.put("date",date);
        // Produces a one-field body such as {"date":"<formatted date>"}.
        String content = JSON.toJSONString(param);
        // With orderId 42 the request goes to /api/v1/app/orderSubscriptions/42/signContactDate.
        HttpService.put("/api/v1/app/orderSubscriptions/"+orderId+"/signContactDate", content, new NetResponse<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: "+e.toString() );
                // The wait dialog is dismissed on both the error and the response path, so it
                // cannot stay on screen.
                waitingDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                waitingDialogFragment.dismissAllowingStateLoss();
                // Code 0 counts as success; the context check skips the toast and the row update
                // when the fragment has detached before the reply arrives.
                if (response.getCode()==0 && getContext()!=null){
                    Toast.makeText(getContext(),"预计签约时间修改成功",Toast.LENGTH_SHORT).show();
                    tv.setText(date);
                }
            }
        });
    }
    /**
     * Binds the left and right text views of the shared row layout, holding the field title and
     * its value.
     */
    class MItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSummary;
        public MItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_left);
            tvSummary = (TextView)itemView.findViewById(R.id.tv_right);
        }
    }
}

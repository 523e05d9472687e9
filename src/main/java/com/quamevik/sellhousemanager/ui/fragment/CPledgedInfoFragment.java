/*
 * Shows the fields of one pledged order as title and summary rows, with an optional customer
 * header and a footer. The factories place the order, an optional title and a needHeader flag in
 * the arguments. onCreate unpacks them and takes the field list from the order to feed the
 * adapter. The header and footer hooks derive the customers, pledged number, audit-status label
 * and rejection reason from the same order object.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderPledgedDetailBaseVo;

import java.util.ArrayList;

public class CPledgedInfoFragment extends CustomerDetailBaseFragment {
    private static final String TAG = CInformationFragment.class.getSimpleName();
    private ArrayList<OrderDetailBaseVo.ItemInfo> itemInfos;
    private OrderPledgedDetailBaseVo orderPledgedDetailVo;
    private String title;
    private boolean needHeader;

    /**
     * Stores no title or header flag, so getTitle falls back to its default text and needHeader
     * reads false.
     */
    public static CPledgedInfoFragment newInstance(OrderPledgedDetailBaseVo pledgedDetailVo) {

        Bundle args = new Bundle();
        args.putParcelable("key_data",pledgedDetailVo);
        CPledgedInfoFragment fragment = new CPledgedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CPledgedInfoFragment newInstance(OrderPledgedDetailBaseVo pledgedDetailVo, String title) {

        Bundle args = new Bundle();
        args.putParcelable("key_data",pledgedDetailVo);
        args.putString("key_title",title);
        CPledgedInfoFragment fragment = new CPledgedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is the only factory that turns the header on, and it also fixes the title text.
     */
    public static CPledgedInfoFragment newInstanceWithCustomerInfo(OrderPledgedDetailBaseVo pledgedDetailVo) {
        Bundle args = new Bundle();
        args.putParcelable("key_data",pledgedDetailVo);
        args.putBoolean("needHeader",true);
        args.putString("key_title","认筹信息");
        CPledgedInfoFragment fragment = new CPledgedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("key_title");
        needHeader = getArguments().getBoolean("needHeader",false);
        orderPledgedDetailVo = getArguments().getParcelable("key_data");
        // When no order was passed, itemInfos stays null.
        if (orderPledgedDetailVo!=null){
            itemInfos = orderPledgedDetailVo.getFieldList();
        }
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "认筹信息" : title;
    }

    @Override
    protected boolean needHeader() {
        return needHeader;
    }

    @Override
    protected ArrayList<CustomersBean> getHeadCustomersBeanList() {
        return orderPledgedDetailVo.getCustomers();
    }

    @Override
    protected String getFootState() {
        // Returns the rejection reason only when the sub-audit type is 4 and its status is 3. For
        // example, type 4 with status 2 gives an empty string.
        return orderPledgedDetailVo.getSubAuditType()==4&&orderPledgedDetailVo.getSubAuditStatus()==3?"发起认购审核不通过原因："+orderPledgedDetailVo.getSubAuditFailComment():"";
    }

    @Override
    protected boolean needInnerTitle() {
        return true;
    }

    @Override
    protected String getOrder_Id() {
        // String concatenation turns the numeric pledged number into the displayed order id.
        return orderPledgedDetailVo.getPledgedNum()+"";
    }

    @Override
    protected String getOrder_State() {
        // The audit status indexes the label array from 1, so status 2 picks element 1, and status
        // 0 or below gives an empty label.
        return orderPledgedDetailVo.getAuditStatus()>0?getResources().getStringArray(R.array.label_order_state)[orderPledgedDetailVo.getAuditStatus()-1]:"";
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        Log.d(TAG, "getAdapter() called with: ");
        return new MRecylcAdapter();
    }


    class MRecylcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_item_two_tv_order, parent,false);
            return new MItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            Log.i(TAG, "onBindViewHolder: viewType="+viewType);

            MItemHolder mItemHolder = (MItemHolder) holder;
            // Each row binds one field entry, putting its title in the left text view and its
            // summary in the right.
            OrderDetailBaseVo.ItemInfo itemobject = itemInfos.get(position);
            mItemHolder.tvTitle.setText(itemobject.getTitle());
            mItemHolder.tvSummary.setText(itemobject.getSummary());
        }

        @Override
        public int getItemCount() {
            // The row count is the number of field entries taken from the order in onCreate.
            return itemInfos.size();
        }
    }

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

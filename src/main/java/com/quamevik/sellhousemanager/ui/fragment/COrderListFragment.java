/*
 * Lists a customer's orders inside the customer-detail base fragment, one row per order. A
 * newInstance factory packs the order list, and optionally a trade type, into the arguments, and
 * onCreate reads them back into fields. The overridden hooks supply the row adapter and a divider
 * decoration. Each row shows the order's type label, id, signing date and audit-status label.
 * Tapping a row opens OrderDetailActivity with that order's type and id plus the trade type read
 * in onCreate.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomerOrderVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.ui.activity.OrderDetailActivity;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class COrderListFragment extends CustomerDetailBaseFragment {
    private static final String TAG = CInformationFragment.class.getSimpleName();
    private ArrayList<CustomerOrderVo> customerOrderVos;
    private int tradeType;
    /**
     * This factory stores no trade type, so onCreate's getInt("tradeType") returns 0 for fragments
     * built here.
     */
    public static COrderListFragment newInstance(ArrayList<CustomerOrderVo> customerContacts) {
        Bundle arg = new Bundle();
        COrderListFragment dingDanFragment = new COrderListFragment();
        arg.putParcelableArrayList("key_data",customerContacts);
        dingDanFragment.setArguments(arg);
        return dingDanFragment;
    }

    public static COrderListFragment newInstance(ArrayList<CustomerOrderVo> customerContacts, int type,boolean isShowCustomerInfo) {
        Bundle arg = new Bundle();
        COrderListFragment dingDanFragment = new COrderListFragment();
        arg.putParcelableArrayList("key_data",customerContacts);
        arg.putInt("tradeType",type);
        arg.putBoolean("isShowCustomerInfo",isShowCustomerInfo);
        dingDanFragment.setArguments(arg);
        return dingDanFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments bundle set by a newInstance factory; the list itself may be
        // null, which getItemCount treats as empty.
        customerOrderVos = getArguments().getParcelableArrayList("key_data");
        tradeType = getArguments().getInt("tradeType");
    }

    @Override
    public String getTitle() {
        return "订单信息";
    }


    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    protected ArrayList<CustomersBean> getHeadCustomersBeanList() {
        return null;
    }

    @Override
    protected String getFootState() {
        return null;
    }
    @Override
    protected RecyclerView.Adapter getAdapter() {
        Log.d(TAG, "getAdapter() called with: ");
        return new MRecylcAdapter();
    }
    /**
     * Maps order types 1, 2 and 3 to their list labels; any other value gives an empty title.
     */
    private String getOrderTitle(int type){
        String s = "";
        switch (type){
            case 1://认筹单
                s = "认筹订单";
                break;
            case 2://认购单
                s = "认购订单";
                break;
            case 3://签约单
                s = "签约订单";
                break;
        }
        return s;
    }
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new MyItemDecoration();
    }
    /**
     * Paints a 1dp divider under every visible row, starting 16dp right of the list's left padding
     * and ending at the right padding edge.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * These fields are set when the decoration is constructed, so getItemDecoration must run
         * while the fragment has a context.
         */
        Drawable mDivider = ContextCompat.getDrawable(getContext(),R.drawable.shape_splite_e5);
        private final int heigth = PxUtils.dpToPx(1,getContext());

        private final int spliteLeftMargin = PxUtils.dpToPx(16,getContext());

        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin; with a child bottom of
                // 200px, a zero margin and 1dp = 3px, it covers rows 200 to 203.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + heigth;
                mDivider.setBounds(left + spliteLeftMargin, top, right, bottom);
                mDivider.draw(c);

            }
        }
        /**
         * Reserves exactly the divider height below each item, so onDrawOver paints into this gap
         * instead of over the next row.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0,0,0,heigth);
        }
    }
    class MRecylcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Loaded once per adapter; audit statuses are 1-based indexes into this array.
         */
        String[] stringOrderStates = getResources().getStringArray(R.array.label_order_state);
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_customer_order, parent,false);
            return new MItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = holder.getItemViewType();
            Log.i(TAG, "onBindViewHolder: viewType="+viewType);

            MItemHolder mItemHolder = (MItemHolder) holder;
            // Declared final so the click listener below captures this row's order rather than
            // reading the list again later.
            final CustomerOrderVo customerOrderVo = customerOrderVos.get(position);
            mItemHolder.tv_title.setText(getOrderTitle(customerOrderVo.getOrderType()));
            mItemHolder.tv_orderId.setText(customerOrderVo.getOrderId()+"");
            mItemHolder.tv_date.setText("签订日期："+customerOrderVo.getSignDate());
            // Status 1 shows element 0 of the array, and a status of 0 or less shows nothing.
            mItemHolder.tv_state.setText(customerOrderVo.getAuditStatus()>0?stringOrderStates[customerOrderVo.getAuditStatus()-1]:"");
            mItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the detail screen opens.
                    VdsAgent.onClick(this, v);
                    OrderDetailActivity.showOrederInfo(getActivity(),customerOrderVo.getOrderType(),customerOrderVo.getOrderId(),tradeType,false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return customerOrderVos == null?0:customerOrderVos.size();
        }
    }

    /**
     * Looks up the four row TextViews once per inflated row so binding only sets text.
     */
    class MItemHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_state;
        TextView tv_date;
        TextView tv_orderId;
        public MItemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_state = (TextView)itemView.findViewById(R.id.tv_state);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_orderId = (TextView)itemView.findViewById(R.id.tv_orderId);
        }
    }
}

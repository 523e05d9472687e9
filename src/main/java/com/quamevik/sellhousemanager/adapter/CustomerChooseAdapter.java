/*
 * Shows a list of customers in a RecyclerView built on the refresh-view library's
 * BaseRecyclerAdapter. Each row shows a phone number, a name and a check image. The caller's List
 * is held by reference and edited in place: updateCustomerData appends to it, downCustomerData
 * replaces its contents, and updateListCheckStatus makes one row the only checked one. Each of
 * these then calls notifyDataSetChanged so the rows rebind from the list. Row clicks and long
 * presses go to an optional OnItemClickLitener, which receives the row's current position.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CustomerChooseAdapter extends BaseRecyclerAdapter<CustomerChooseAdapter.CustomerViewHoler> {

    private Context mContext;
    private List<Customer> customerList;
    private LayoutInflater mInflater;
    /**
     * Optional. It is read during each bind, so a listener set after rows were bound reaches them
     * only when they are bound again, for example after notifyDataSetChanged.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(CustomerChooseAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerChooseAdapter(Context context, List<Customer> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // while RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_choice_customer, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // Binding happens only when CollectionUtils.isNullList does not flag the list; position is
        // used directly as an index, so it must be below customerList.size().
        if (!CollectionUtils.isNullList(customerList)) {
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getName());
            // The image follows the Customer's own check flag, so a recycled view always shows the
            // state of the customer now bound to it.
            if (customerList.get(position).isCheck()){
                holder.ivCheck.setBackgroundResource(R.mipmap.android_check_on);
            }else {
                holder.ivCheck.setBackgroundResource(R.mipmap.android_check_off);

            }
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The position is read when the click happens rather than taken from the
                        // bind, so a row that has moved since binding reports where it is now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so Android also
                        // delivers the ordinary click, and with it onItemClick, when the finger
                        // lifts.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data rows; the view type below is always 0.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        ImageView ivCheck;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvName=(TextView) itemView.findViewById(R.id.tv_name);
            tvMobile=(TextView)itemView.findViewById(R.id.tv_mobileNo);
            ivCheck=(ImageView) itemView.findViewById(R.id.iv_check);
        }
    }


    /**
     * The index matches the row position, with no bounds check beyond the List's own.
     */
    public Customer getItem(int position) {
        return customerList.get(position);
    }

    /**
     * Appends after the existing rows, for example 10 rows plus a batch of 5 gives 15; a batch
     * flagged by CollectionUtils.isNullList leaves the list and views unchanged.
     */
    public void updateCustomerData(List<Customer> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            for (Customer customer : newCustomer) {
                customerList.add(customer);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新刷新客户列表
     *
     * @param newCustomer
     */
    public void downCustomerData(List<Customer> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            // Clearing before addAll replaces the rows instead of extending them; the list object
            // is the caller's, so the caller sees the new contents too.
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }
    /**
     * Single selection: with 4 rows and position 2, rows 0, 1 and 3 are unchecked and row 2 is
     * checked; a position outside 0..size-1 unchecks every row.
     */
    public void updateListCheckStatus(int position){
        if (!CollectionUtils.isNullList(customerList)){
            for (int i = 0; i < customerList.size(); i++) {
                if (position == i){
                    customerList.get(i).setCheck(true);
                }else {
                    customerList.get(i).setCheck(false);
                }
            }
        // A full refresh is needed because any row may have lost its check, not only the one at
        // position.
        notifyDataSetChanged();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}

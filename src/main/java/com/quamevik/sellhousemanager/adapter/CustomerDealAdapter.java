/*
 * Lists customers for a deal screen in a plain RecyclerView. Each row shows phone, name, level,
 * follow and protect dates, a description, a relationship label and a collection icon. Tapping the
 * collection icon flips the Customer's isCollection flag between 0 and 1 and redraws only that
 * row. Tapping the phone icon starts a call through IntentUtils. The row itself forwards clicks
 * and long presses to an optional OnItemClickLitener. The constructor's list is held by reference,
 * and updateCustomerData appends to it.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CustomerDealAdapter extends RecyclerView.Adapter<CustomerDealAdapter.CustomerViewHoler> {
    public CustomerDealAdapter(Context context, List<Customer> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched from the stored context each time a view is created, and
        // mInflater keeps the latest one.
        mInflater=LayoutInflater.from(mContext);
        CustomerViewHoler viewHoler=new CustomerViewHoler(mInflater.inflate(R.layout.item_customer_deal, parent, false));
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position) {
        // Binding happens only when CollectionUtils.isNullList does not flag the list; position
        // indexes the list directly.
        if (!CollectionUtils.isNullList(customerList)){
            holder.tvMobile.setText(customerList.get(position).getMobileNo());
            holder.tvName.setText(customerList.get(position).getName());
            holder.tvLevel.setText(customerList.get(position).getLevel());
            holder.tvFollowDate.setText(customerList.get(position).getFollowDate());
            holder.tvProtectDate.setText(customerList.get(position).getProtectDate());
            holder.tvDesc.setText(customerList.get(position).getDesc());
            // A value of 0 selects one label, and any other value selects the other; for example,
            // 1 and 2 both give the second.
            if (customerList.get(position).getIsRelationship()==0){
                holder.tvRelationship.setText("关");
            }else {
                holder.tvRelationship.setText("联");
            }
            // The icon mirrors isCollection: 0 shows the off image, and any other value shows the
            // on image.
            if (customerList.get(position).getIsCollection()==0){
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_off);
            }else {
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_on);
            }
            holder.ivCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int pos = holder.getLayoutPosition();
                    // Toggles the Customer at the position captured when the row was bound: 0
                    // becomes 1, and 1 or any other nonzero value becomes 0.
                    if (customerList.get(position).getIsCollection()==0){
                        customerList.get(position).setIsCollection(1);
                    }else {
                        customerList.get(position).setIsCollection(0);
                    }
                    // Rebinds just this row, which reruns the icon choice above and attaches fresh
                    // listeners.
                    notifyItemChanged(position);
                }
            });
            holder.ivTel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The number is read from the list when the icon is tapped, so a change to the
                    // Customer made after binding is still used.
                    IntentUtils.intent2Call(mContext,customerList.get(position).getMobileNo());
                }
            });
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Read when the click happens, so a row that moved since binding reports
                        // its current position.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the ordinary click,
                        // and with it onItemClick, also fires when the finger lifts.
                        return false;
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts every customer; there is one view type and no extra header or footer rows.
        return customerList.size();
    }

    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvRelationship;
        TextView tvDesc;
        ImageView ivCollection;
        ImageView ivTel;
        TextView tvProtectDate;
        TextView tvFollowDate;
        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile=(TextView)itemView.findViewById(R.id.tv_mobileNo);
            tvName=(TextView)itemView.findViewById(R.id.tv_name);
            tvLevel=(TextView)itemView.findViewById(R.id.tv_level);
            tvRelationship=(TextView)itemView.findViewById(R.id.tv_is_relationship);
            tvDesc=(TextView)itemView.findViewById(R.id.tv_desc);
            ivCollection=(ImageView)itemView.findViewById(R.id.iv_collection);
            ivTel=(ImageView)itemView.findViewById(R.id.iv_tel);
            tvProtectDate=(TextView)itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate=(TextView)itemView.findViewById(R.id.tv_followDate);
        }
    }
    private Context mContext;
    private List<Customer> customerList;
    private LayoutInflater mInflater;
    private int attentionSize;


    /**
     * Optional. It is read at bind time, so rows bound before it was set get no row listeners
     * until they are bound again.
     */
    private CustomerDealAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(CustomerDealAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Appends after the existing rows, for example 20 rows plus 10 gives 30, then redraws all
     * rows; a batch flagged by CollectionUtils.isNullList changes nothing.
     */
    public void updateCustomerData(List<Customer> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            for (Customer customer : newCustomer) {
                customerList.add(customer);
            }
            notifyDataSetChanged();
        }
    }
    public  interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}

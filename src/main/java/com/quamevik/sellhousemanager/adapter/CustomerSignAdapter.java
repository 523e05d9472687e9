/*
 * Binds a list of Customer records to RecyclerView rows inflated from item_customer_sign, filling
 * contact, level, type, room, signing date, overdue and arrears fields for each row. Each row's
 * collection icon toggles the record's isCollection flag in the list itself, then rebinds that row
 * so the icon follows the flag. The phone icon dials the record's mobile number. Row clicks and
 * long clicks go to OnItemClickLitener when one was set before binding. updateCustomerData appends
 * a further batch of records to the same list passed to the constructor.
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

public class CustomerSignAdapter extends RecyclerView.Adapter<CustomerSignAdapter.CustomerViewHoler> {
    private List<Customer> customerList;
    private Context mContext;
    private LayoutInflater mInflater;
    private CustomerSignAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(CustomerSignAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerSignAdapter(Context context, List<Customer> datas) {
        this.mContext = context;
        this.customerList = datas;
    }


    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched again from mContext on every call and stored in the field, so
        // the field always holds the one from the latest creation.
        mInflater = LayoutInflater.from(mContext);
        CustomerViewHoler viewHoler = new CustomerViewHoler(mInflater.inflate(R.layout.item_customer_sign, parent, false));
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position) {
        // All fields and listeners are set on every bind because holders are recycled.
        if (!CollectionUtils.isNullList(customerList)) {
            holder.tvMobile.setText(customerList.get(position).getMobileNo());
            holder.tvName.setText(customerList.get(position).getName());
            holder.tvLevel.setText(customerList.get(position).getLevel());
            holder.tvStatus.setText(customerList.get(position).getType());
            holder.tvRoom.setText(customerList.get(position).getRoom());

            holder.tvSignDate.setText(customerList.get(position).getSignDate());
            holder.tvOverdue.setText(customerList.get(position).getOverdue());
            holder.tvArrears.setText(customerList.get(position).getArrears());


            // Only 0 shows the off icon, and any other value counts as collected.
            if (customerList.get(position).getIsCollection() == 0) {
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_off);
            } else {
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_on);
            }


            // The toggle uses the position captured at bind time. For example, a flag of 0 becomes
            // 1, then notifyItemChanged(position) rebinds the row and draws the on icon. A flag of
            // 2 also shows the on icon, and one tap sets it to 0.
            holder.ivCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    holder.getLayoutPosition();
                    if (customerList.get(position).getIsCollection() == 0) {
                        customerList.get(position).setIsCollection(1);
                    } else {
                        customerList.get(position).setIsCollection(0);
                    }
                    CustomerSignAdapter.this.notifyItemChanged(position);
                }
            });
            // Dials the mobile number of the item that was at this position when the row was
            // bound.
            holder.ivTel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    IntentUtils.intent2Call(mContext, customerList.get(position).getMobileNo());
                }
            });

            // Row handlers read getLayoutPosition when clicked, so they report the row's current
            // place rather than the index captured at bind time.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }


    }

    /**
     * The list from the constructor must not be null, because its size is read without a check.
     */
    @Override
    public int getItemCount() {
        return customerList.size();
    }


    /**
     * 上拉加载更多刷新数据
     */
    public void updateCustomerData(List<Customer> newCustomer) {
        // Adds each new customer after the existing ones in the shared list, and null or empty
        // input does nothing. notifyDataSetChanged then rebinds all rows.
        if (!CollectionUtils.isNullList(newCustomer)) {
            for (Customer customer : newCustomer) {
                customerList.add(customer);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views once, so each bind only sets values.
     */
    class CustomerViewHoler extends RecyclerView.ViewHolder {

        TextView tvMobile, tvName, tvLevel, tvStatus, tvRoom;
        ImageView ivCollection, ivTel;

        TextView tvSignDate, tvOverdue, tvArrears;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
            ivCollection = (ImageView) itemView.findViewById(R.id.iv_collection);
            ivTel = (ImageView) itemView.findViewById(R.id.iv_tel);

            tvSignDate = (TextView) itemView.findViewById(R.id.tv_sign_date);
            tvOverdue = (TextView) itemView.findViewById(R.id.tv_overdue);
            tvArrears = (TextView) itemView.findViewById(R.id.tv_arrears);
        }
    }

    /**
     * Gets the row view and its layout position as read at click time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

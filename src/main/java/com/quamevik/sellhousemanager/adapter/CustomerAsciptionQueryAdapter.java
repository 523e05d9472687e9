/*
 * Lists customers, each row showing the mobile number and name from a Customer list shared with
 * the caller, using a plain RecyclerView.Adapter. The inflater is taken once from the context in
 * the constructor, and each holder looks up its two TextViews when created. Row clicks and long
 * clicks go to an optional listener with the row's layout position, and updateCustomerData appends
 * more customers and redraws.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.List;

public class CustomerAsciptionQueryAdapter extends RecyclerView.Adapter<CustomerAsciptionQueryAdapter.CustomerViewHoler> {

    private LayoutInflater mInflater;

    private List<Customer> customerList;

    /**
     * Checked during binding, so it has to be set before rows are bound to reach them.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerAsciptionQueryAdapter(Context context, List<Customer> customerList) {
        this.mInflater = LayoutInflater.from(context);
        this.customerList = customerList;
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomerViewHoler viewHoler = new CustomerViewHoler(mInflater.inflate(R.layout.item_customer_ascription, parent, false));
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position) {
        if (!CollectionUtils.isNullList(customerList)) {
            holder.tvMobile.setText(customerList.get(position).getMobileNo());
            holder.tvName.setText(customerList.get(position).getName());
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taken at click time, so the position follows the row even if items moved
                        // after binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // false marks the long press as unhandled.
                        return false;
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts rows only; customerList must be non-null.
        return customerList.size();
    }

    public void updateCustomerData(List<Customer> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            // Each new customer is added to the constructor's list itself, so the caller sees them
            // too; a null or empty page changes nothing and skips the redraw.
            for (Customer customer : newCustomer) {
                customerList.add(customer);
            }
            notifyDataSetChanged();
        }
    }


    class CustomerViewHoler extends RecyclerView.ViewHolder {

        TextView tvMobile;

        TextView tvName;

        public CustomerViewHoler(View itemView) {
            super(itemView);

            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

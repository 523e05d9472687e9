/*
 * Binds a list of Customer objects to a swipe-menu RecyclerView and picks one of two row layouts
 * per item from getCustomerType: 0 gives the detailed row (name, credential, address, postcode),
 * and any other value gives the row with name and phone. Row clicks and long clicks go to an
 * OnItemClickLitener, and the delete icon opens that row's right swipe menu through the
 * SwipeMenuRecyclerView given at construction. The list is shared by reference. updateCustomerData
 * refills it in place, addCustomerData swaps it, and deleteCustomerData removes one entry and
 * hands the list back through onItemModify, so a listener must be set before deleting.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:联系人适配器类
 */
public class CustomerInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the caller and this adapter see the same in-place changes from
     * updateCustomerData and deleteCustomerData; addCustomerData replaces the reference itself.
     */
    private ArrayList<Customer> mCustomerList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Used only to open a row's right swipe menu when that row's delete icon is tapped.
     */
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Optional for binding: when null at bind time, rows get no click or long-click handlers.
     * deleteCustomerData calls onItemModify on it without a null check.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /**
         * Receives the adapter's own list instance after a deletion, not a copy.
         */
        void onItemModify(ArrayList<Customer> mCustomer);
    }

    public CustomerInfoAdapter(Context context, ArrayList<Customer> customerList, SwipeMenuRecyclerView recyclerView) {
        this.mContext = context;
        this.mCustomerList = customerList;
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the constructor's context every time a holder is created.
        mInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        // viewType is the value from getItemViewType, i.e. Customer.getCustomerType(). Only 0
        // selects item_customer_info; every other value selects the credentials layout.
        if (viewType == 0) {
            holder = new CustomerInfoViewHolder(mInflater.inflate(R.layout.item_customer_info, parent, false));
        } else {
            holder = new CredentialsCustomerViewHolder(mInflater.inflate(R.layout.item_credentials_customer_info, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null or empty list skips binding entirely, leaving the holder's views as they were.
        if (!CollectionUtils.isNullList(mCustomerList)) {
            if (holder instanceof CustomerInfoViewHolder) {
                final CustomerInfoViewHolder customerInfoViewHolder = (CustomerInfoViewHolder) holder;

                // The divider is hidden only on the last row. For example, with 3 customers
                // position 2 hides it and positions 0 and 1 show it. Both branches are needed
                // because recycled holders keep their previous visibility.
                if ((mCustomerList.size() - 1) == position) {
                    customerInfoViewHolder.line.setVisibility(View.GONE);
                } else {
                    customerInfoViewHolder.line.setVisibility(View.VISIBLE);
                }

                customerInfoViewHolder.tvName.setText(mCustomerList.get(position).getName());
                // The credential line needs a non-empty number. Types 1 to 4 each get their own
                // label prefix before the number.
                if (!TextUtils.isEmpty(mCustomerList.get(position).getCredentialNo())) {
                    switch (mCustomerList.get(position).getCredentialType()) {
                        case 1:
                            customerInfoViewHolder.tvIdCard.setText("身份证：" + mCustomerList.get(position).getCredentialNo());
                            break;
                        case 2:
                            customerInfoViewHolder.tvIdCard.setText("港澳台证：" + mCustomerList.get(position).getCredentialNo());
                            break;
                        case 3:
                            customerInfoViewHolder.tvIdCard.setText("护照：" + mCustomerList.get(position).getCredentialNo());
                            break;
                        case 4:
                            customerInfoViewHolder.tvIdCard.setText("其他：" + mCustomerList.get(position).getCredentialNo());
                            break;
                        // Any credential type outside 1 to 4 leaves tvIdCard with whatever text
                        // the holder already had from the layout or an earlier bind.
                        default:
                            break;
                    }
                } else {
                    // Placeholder used when the credential number is null or empty, whatever the
                    // type.
                    customerInfoViewHolder.tvIdCard.setText("证件号：暂无");
                }


                // Address and postcode each fall back to their label plus a placeholder when null
                // or empty.
                if (!TextUtils.isEmpty(mCustomerList.get(position).getAddress())) {
                    customerInfoViewHolder.tvAddress.setText("联系地址：" + mCustomerList.get(position).getAddress());
                } else {
                    customerInfoViewHolder.tvAddress.setText("联系地址：暂无");
                }

                if (!TextUtils.isEmpty(mCustomerList.get(position).getPostcode())) {
                    customerInfoViewHolder.tvCode.setText("邮编：" + mCustomerList.get(position).getPostcode());
                } else {
                    customerInfoViewHolder.tvCode.setText("邮编：暂无");
                }

                customerInfoViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, unlike the click handlers
                        // below, which read the holder's position at click time.
                        mRecyclerView.smoothOpenRightMenu(position);//打开右侧菜单
                    }
                });

                // Checked at bind time. A listener set after rows are bound only reaches them once
                // they are rebound.
                if (mOnItemClickLitener != null) {
                    customerInfoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, so it matches the row's current
                            // layout position rather than the one from binding.
                            int pos = customerInfoViewHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(customerInfoViewHolder.itemView, pos);
                        }
                    });

                    customerInfoViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            int pos = customerInfoViewHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(customerInfoViewHolder.itemView, pos);
                            // Returning false leaves the long press unconsumed, so the view may
                            // also deliver a normal click when the touch is released.
                            return false;
                        }
                    });
                }
            } else if (holder instanceof CredentialsCustomerViewHolder) {
                final CredentialsCustomerViewHolder credentialsCustomerViewHolder = (CredentialsCustomerViewHolder) holder;

                if ((mCustomerList.size() - 1) == position) {
                    credentialsCustomerViewHolder.line.setVisibility(View.GONE);
                } else {
                    credentialsCustomerViewHolder.line.setVisibility(View.VISIBLE);
                }

                // This layout takes its name from getCustomerName, not from the getName used by
                // the detailed row.
                credentialsCustomerViewHolder.tvName.setText(mCustomerList.get(position).getCustomerName());
                if (!TextUtils.isEmpty(mCustomerList.get(position).getPhone())) {
                    credentialsCustomerViewHolder.tvPhone.setText("电话：" + mCustomerList.get(position).getPhone());
                } else {
                    credentialsCustomerViewHolder.tvPhone.setText("电话：暂无");
                }

                credentialsCustomerViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.smoothOpenRightMenu(position);//打开右侧菜单
                    }
                });

                if (mOnItemClickLitener != null) {
                    credentialsCustomerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = credentialsCustomerViewHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(credentialsCustomerViewHolder.itemView, pos);
                        }
                    });

                    credentialsCustomerViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            int pos = credentialsCustomerViewHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(credentialsCustomerViewHolder.itemView, pos);
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, because size() is called on it directly.
        return mCustomerList.size();
    }

    public Customer getItem(int position) {
        return mCustomerList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The customer's type doubles as the RecyclerView view type that onCreateViewHolder
        // switches on.
        return mCustomerList.get(position).getCustomerType();
    }

    /**
     * Holder for view type 0. It caches the views of item_customer_info once, so binding avoids
     * repeated lookups.
     */
    class CustomerInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        TextView tvName;
        TextView tvIdCard;
        TextView tvAddress;
        TextView tvCode;
        View line;
        TextView tvCredentialsCustomer;

        public CustomerInfoViewHolder(View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvIdCard = (TextView) itemView.findViewById(R.id.tv_idcard);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            line = itemView.findViewById(R.id.line);
            tvCredentialsCustomer = (TextView) itemView.findViewById(R.id.tv_credentials_customer);
        }
    }

    /**
     * Holder for every nonzero view type, built from item_credentials_customer_info.
     */
    class CredentialsCustomerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        TextView tvName;
        TextView tvPhone;
        View line;

        public CredentialsCustomerViewHolder(View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 更新客户列表,页面显示客户
     *
     * @param mCustomer 用户修改后返回客户列表
     */
    public void updateCustomerData(List<Customer> mCustomer) {
        // Null or empty input is ignored, so this method cannot clear the list. Items are copied
        // into the existing list, so outside references to it stay current.
        if (!CollectionUtils.isNullList(mCustomer)) {
            mCustomerList.clear();
            for (Customer customer : mCustomer) {
                mCustomerList.add(customer);
            }

            // A full refresh, because any number of rows may have changed.
            notifyDataSetChanged();
        }
    }

    public void addCustomerData(ArrayList<Customer> list) {
        // Swaps in the caller's list instance. Later calls to updateCustomerData and
        // deleteCustomerData modify this new list, which the caller shares.
        mCustomerList = list;
        notifyDataSetChanged();
    }

    /**
     * 删除指定position的客户信息
     *
     * @param position
     */
    public void deleteCustomerData(int position) {
        if (!CollectionUtils.isNullList(mCustomerList)) {
            // Removes by index. An index outside 0..size-1 throws IndexOutOfBoundsException from
            // ArrayList.
            mCustomerList.remove(position);
            notifyDataSetChanged();
            // The listener must have been set beforehand, because it is called here without a
            // check.
            mOnItemClickLitener.onItemModify(mCustomerList);
        }
    }
}

/*
 * Binds a list of Items to rows of a RecyclerView through BaseRecyclerAdapter, with one layout and
 * one view type for every row. Each bind fills the row's text views from the item at that
 * position, hides the divider on the last row, and wires the contact button according to
 * referralFlag, which the three-argument constructor or downCustomerData sets. downCustomerData
 * replaces the list's contents and pullCustomerData appends to them, both inside the same list
 * object passed to the constructor, which getCustomerData also returns. Row clicks and long clicks
 * go to OnItemClickLitener, and in mode 1 the contact button goes to OnViewClickListener.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DataFormatUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CustomerReferralAdapter extends BaseRecyclerAdapter<CustomerReferralAdapter.CustomerViewHoler> {

    private List<Items> customerList;
    private Context mContext;
    private CustomerReferralAdapter.OnViewClickListener onViewClickListener;
    private CustomerReferralAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Chooses what the contact button does in onBindViewHolder: 3 shows the broker's name and
     * dials the broker, 1 hands the click to onViewClickListener, and any other value dials the
     * customer. The two-argument constructor leaves it at 0.
     */
    private int referralFlag;

    public void setOnViewClickListener(CustomerReferralAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setOnItemClickLitener(CustomerReferralAdapter.OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public CustomerReferralAdapter(Context context, List<Items> datas) {
        this.mContext = context;
        this.customerList = datas;
    }

    public CustomerReferralAdapter(Context context, List<Items> datas, int referralFlag) {
        this.customerList = datas;
        this.mContext = context;
        this.referralFlag = referralFlag;
    }

    /**
     * Wraps a view that is already inflated. onCreateViewHolder inflates item_customer_referral
     * itself instead.
     */
    @Override
    public CustomerReferralAdapter.CustomerViewHoler getViewHolder(View view) {
        return new CustomerReferralAdapter.CustomerViewHoler(view);
    }

    @Override
    public CustomerReferralAdapter.CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_referral, parent, false);
        CustomerReferralAdapter.CustomerViewHoler vh = new CustomerReferralAdapter.CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerReferralAdapter.CustomerViewHoler holder, final int position, boolean isItem) {
        // Every view and listener is set again on each bind because holders are recycled, so
        // anything left unset would still show a previous row's data.
        if (!CollectionUtils.isNullList(customerList)) {
            // Hides the divider only on the last row. With 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            if (customerList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getCustomerName());

            // Maps intention levels 1 to 4 onto the letters A to D. Any other value leaves
            // tvLevel's text untouched.
            switch (customerList.get(position).getIntentionLevel()) {
                case 1:
                    holder.tvLevel.setText("A");
                    break;
                case 2:
                    holder.tvLevel.setText("B");
                    break;
                case 3:
                    holder.tvLevel.setText("C");
                    break;
                case 4:
                    holder.tvLevel.setText("D");
                    break;
            }

            // Null or empty fields are written as empty strings rather than skipped, so a recycled
            // row clears its old text. Non-empty fields get a fixed prefix label, and the referral
            // time first goes through DataFormatUtil.dataFormat.
            if (!TextUtils.isEmpty(customerList.get(position).getReferralCase())) {
                holder.tvProtectDate.setText("项目：" + customerList.get(position).getReferralCase());
            } else {
                holder.tvProtectDate.setText("");
            }

            String progress = customerList.get(position).getCruxInfo();
            if (!TextUtils.isEmpty(progress)) {
                holder.tvProgress.setText(progress);
            } else {
                holder.tvProgress.setText("");
            }

            if (!TextUtils.isEmpty(customerList.get(position).getReferralTime())) {
                holder.tvFollowDate.setText("时间：" + DataFormatUtil.dataFormat(customerList.get(position).getReferralTime()));
            } else {
                holder.tvFollowDate.setText("");
            }

            holder.tvDesc.setText(customerList.get(position).getNote());

            // The button handlers below capture position at bind time, so a click reads the item
            // that was at that index when the row was bound.
            if (referralFlag == 3) {
                holder.tvTel.setText(customerList.get(position).getBrokerName());
                holder.tvTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        IntentUtils.intent2Call(mContext, customerList.get(position).getBrokerPhone());
                    }
                });
            } else if (referralFlag == 1) {
                // Mode 1 dials nothing itself. It forwards the view and the bind-time position to
                // onViewClickListener, which must be set before the button is pressed.
                holder.tvTel.setText("联系置业顾问");
                holder.tvTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onViewClickListener.onClick(v, position);
                    }
                });
            } else {
                holder.tvTel.setText("联系客户");
                holder.tvTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        IntentUtils.intent2Call(mContext, customerList.get(position).getPhone());
                    }
                });
            }

            // Row listeners are attached only if a listener was set before this bind, so rows
            // bound earlier stay without one until they are rebound. Unlike the button handlers,
            // these read getLayoutPosition at click time.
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
                        // Returns false, so the long press is not marked as consumed.
                        return false;
                    }
                });
            }
        }
    }


    /**
     * Reads customerList with no null check, so the list given to the constructor must not be
     * null.
     */
    @Override
    public int getAdapterItemCount() {
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses view type 0, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    public Object getItem(int position) {
        return customerList.get(position);
    }

    /**
     * 下拉刷新 刷新数据
     */
    public void downCustomerData(List<Items> usings, int referralFlag) {
        // referralFlag changes even when usings is null or empty, but then no refresh is
        // requested, so visible rows keep their old button until they are rebound. Otherwise the
        // existing list is cleared and refilled in place, so the caller's original list and
        // getCustomerData both see the new contents.
        this.referralFlag = referralFlag;
        if (!CollectionUtils.isNullList(usings)) {
            customerList.clear();
            customerList.addAll(usings);
            notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载更多刷新数据
     */
    public void pullCustomerData(List<Items> usings, int referralFlag) {
        // Appends to the end of the shared list, and null or empty input changes nothing.
        // notifyDataSetChanged rebinds every row, not just the new ones.
        if (!CollectionUtils.isNullList(usings)) {
            customerList.addAll(usings);
            notifyDataSetChanged();
        }

    }

    /**
     * Looks up each child view once per holder, so every bind only sets values on cached
     * references.
     */
    public class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile, tvName, tvLevel, tvProgress, tvDesc, tvTel, tvRoom, tvProtectDate, tvFollowDate;

        View line;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTel = (TextView) itemView.findViewById(R.id.tv_tel);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
            tvProtectDate = (TextView) itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it appear on screen only after a
     * notify call.
     */
    public List<Items> getCustomerData() {
        return customerList;
    }

    /**
     * Receives the row view and its layout position as read at click time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Used only by the contact button when referralFlag is 1, with the bind-time position.
     */
    public interface OnViewClickListener {
        void onClick(View view, int position);
    }
}

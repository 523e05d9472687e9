/*
 * Shows customer-library items in a list built on a refresh-view library's BaseRecyclerAdapter.
 * That base calls getViewHolder, the isItem variants of onCreateViewHolder and onBindViewHolder,
 * and getAdapterItemCount/getAdapterItemViewType. Each row shows the name and phone, answers to
 * the first three question infos, the case name, a deal summary and a check icon driven by
 * isCheck. downCustomerData replaces the contents for a fresh load, and pullCustomerData appends
 * the next page. getCustomerData returns the same list instance the adapter displays.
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

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomerLibray;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.List;

public class CustomerLibrayAdapter extends BaseRecyclerAdapter<CustomerLibrayAdapter.CustomerViewHoler> {

    /**
     * Shared with the caller and changed in place by downCustomerData and pullCustomerData.
     */
    private List<CustomerLibray.ItemsBean> customerList;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public CustomerLibrayAdapter(Context context, List<CustomerLibray.ItemsBean> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        // Wraps a view the caller already has, without inflating a layout.
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // item_customer_libray is inflated for every call, whatever viewType and isItem are.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_libray, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // A null or empty list skips binding, leaving the holder's previous content.
        if (!CollectionUtils.isNullList(customerList)) {

            holder.tvName.setText(customerList.get(position).getName());
            holder.tvMobile.setText(customerList.get(position).getPhone());
            // Each item needs at least three appQuestionInfos, read by index 0, 1 and 2. For the
            // first two, only the first answer is shown, or a placeholder when the answers are
            // null or empty.
            if (!CollectionUtils.isNullList(customerList.get(position).getAppQuestionInfos().get(0).getAnswers())) {
                holder.tvIntentionDesc.setText(customerList.get(position).getAppQuestionInfos().get(0).getQuestionDesc() + "：" + customerList.get(position).getAppQuestionInfos().get(0).getAnswers().get(0));
            } else {
                holder.tvIntentionDesc.setText(customerList.get(position).getAppQuestionInfos().get(0).getQuestionDesc() + "：" + "无");
            }

            if (!CollectionUtils.isNullList(customerList.get(position).getAppQuestionInfos().get(1).getAnswers())) {
                holder.tvPurchase.setText(customerList.get(position).getAppQuestionInfos().get(1).getQuestionDesc() + "：" + customerList.get(position).getAppQuestionInfos().get(1).getAnswers().get(0));
            } else {
                holder.tvPurchase.setText(customerList.get(position).getAppQuestionInfos().get(1).getQuestionDesc() + "：" + "无");
            }

            if (!CollectionUtils.isNullList(customerList.get(position).getAppQuestionInfos().get(2).getAnswers())) {
                // Joins every answer with commas and then drops the trailing one. For example,
                // answers A and B build "A,B," and then "A,B".
                StringBuilder builder = new StringBuilder(128);
                String result = "";
                for (String area : customerList.get(position).getAppQuestionInfos().get(2).getAnswers()) {
                    builder.append(area).append(",");
                }
                // The builder holds at least one comma here because the answer list is non-empty,
                // so cutting the last character is always in range.
                if (!TextUtils.isEmpty(builder.toString())) {
                    result = builder.substring(0, builder.length() - 1).toString();
                }
                holder.tvIntentionArea.setText(customerList.get(position).getAppQuestionInfos().get(2).getQuestionDesc() + "：" + result);
            } else {
                holder.tvIntentionArea.setText(customerList.get(position).getAppQuestionInfos().get(2).getQuestionDesc() + "：" + "无");
            }

            holder.tvCaseName.setText(customerList.get(position).getCaseName());

            StringBuilder builder = new StringBuilder(128);
            // A clinch value of 0 counts as no deal. Call and visit counts are added only when
            // nonzero, so if both are zero the description is empty.
            if (customerList.get(position).getClinch() == 0) {  //没有成交
                holder.tvSource.setText("未成交");

                if (customerList.get(position).getCall() != 0) {
                    builder.append("来电：" + customerList.get(position).getCall());
                }

                if (customerList.get(position).getToPeople() != 0) {
                    // The two leading spaces separate this entry from the call count. When the
                    // call count is 0, the text starts with those spaces.
                    builder.append("  来人：" + customerList.get(position).getToPeople());
                }

                holder.tvCaseDesc.setText(builder.toString());
            } else {    //已成交
                holder.tvSource.setText("已成交");
                holder.tvCaseDesc.setText("认筹：" + customerList.get(position).getPledged() + "/认购：" + customerList.get(position).getSubscription() + "/签约：" + customerList.get(position).getSigned());
            }

            // The icon is set on every bind, so a recycled row never keeps the previous item's
            // check state.
            if (customerList.get(position).isCheck()) {
                holder.ivCheckBox.setImageResource(R.mipmap.xjrc_gouxuan_on);
            } else {
                holder.ivCheckBox.setImageResource(R.mipmap.xjrg_gouxuan_off);
            }

            // Checked at bind time. Without a listener, rows get no click handlers.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured when binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so a normal click may
                        // still follow on release.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only customer items. The list must be non-null.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same single layout, so the type is always 0.
        return 0;
    }

    public Object getItem(int position) {
        // Returned as Object, so callers must cast it to CustomerLibray.ItemsBean.
        return customerList.get(position);
    }

    /**
     * Caches the row's views once so binding does not look them up again.
     */
    public class CustomerViewHoler extends RecyclerView.ViewHolder {
        ImageView ivCheckBox;
        TextView tvMobile;
        TextView tvName;
        TextView tvSource;
        TextView tvIntentionDesc;
        TextView tvPurchase;
        TextView tvIntentionArea;
        TextView tvCaseName;
        TextView tvCaseDesc;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            this.ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            this.tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            this.tvIntentionDesc = (TextView) itemView.findViewById(R.id.tv_intentionDesc);
            this.tvPurchase = (TextView) itemView.findViewById(R.id.tv_purchase);
            this.tvIntentionArea = (TextView) itemView.findViewById(R.id.tv_intentionArea);
            this.tvCaseName = (TextView) itemView.findViewById(R.id.tv_caseName);
            this.tvCaseDesc = (TextView) itemView.findViewById(R.id.tv_caseDesc);
        }
    }

    /**
     * 刷新列表,快速刚开始请求数据时调用
     *
     * @param newCustomer
     */
    public void downCustomerData(List<CustomerLibray.ItemsBean> newCustomer) {
        // Null or empty input is ignored, so a fresh load that returns nothing keeps the old rows
        // on screen.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载列表，底部加载数据时调用
     *
     * @param newCustomer
     */
    public void pullCustomerData(List<CustomerLibray.ItemsBean> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            // Appends the next page without removing duplicates. Null or empty pages are ignored.
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    public List<CustomerLibray.ItemsBean> getCustomerData() {
        // Returns the live list, not a copy, so changes to it show after the next notify call.
        return customerList;
    }
}

/*
 * Feeds a pull-to-refresh RecyclerView with customer rows, one per Items entry, showing phone,
 * name, a letter level, a source tag and the broker name. The list given to the constructor is
 * kept by reference and changed in place. pullCustomerData appends a page and downCustomerData
 * swaps in fresh rows, and each then redraws every row. Rows are created in onCreateViewHolder,
 * which looks up their views, and are filled in onBindViewHolder.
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

import java.util.List;

public class CustomerDistributionAdapter extends BaseRecyclerAdapter<CustomerDistributionAdapter.CustomerViewHoler> {

    private int type;

    /**
     * Holds the row's TextViews, which are looked up only when isItem is true; otherwise every
     * field stays null.
     */
    public  class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvType;
        TextView tvRelationship;
        TextView tvProgress;
        TextView tvConsultant;

        public CustomerViewHoler(View itemView,boolean isItem) {
            super(itemView);
            if (isItem) {
                tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
                tvType=(TextView)itemView.findViewById(R.id.tv_type);
                tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
                tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                tvConsultant=(TextView)itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * customerList is kept by reference, so later appends and clears also change the caller's
     * list.
     */
    public CustomerDistributionAdapter(Context context, List<Items> customerList,int type) {
        this.mContext = context;
        this.customerList = customerList;
        this.type=type;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        // Builds a holder with isItem false, so no views are looked up and all of its TextView
        // fields remain null.
        return new CustomerViewHoler(view,false);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // parent is passed so the layout's own size parameters apply, and attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_distribution, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v,true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // When CollectionUtils.isNullList reports the list, nothing is bound and the holder keeps
        // what it showed before.
        if (!CollectionUtils.isNullList(customerList)) {
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getCustomerName());
            // Maps intentionLevel 1 to A through 4 to D, so 3 shows C; any other value leaves
            // tvLevel's text untouched.
            switch (customerList.get(position).getIntentionLevel()){
                case 1:
                    holder.tvLevel.setText("A");break;
                case 2:
                    holder.tvLevel.setText("B");break;
                case 3:
                    holder.tvLevel.setText("C");break;
                case 4:
                    holder.tvLevel.setText("D");break;
            }
            // Visibility is reset first because a recycled row may have been hidden by the last
            // branch; sources 1 and 2 each get their own label, background and text colour, and
            // anything else hides the tag.
            holder.tvType.setVisibility(View.VISIBLE);
            if (customerList.get(position).getSource()==1){
                holder.tvType.setText("来电");
                holder.tvType.setBackgroundResource(R.drawable.label_shape_green);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.label_green));
            }else if (customerList.get(position).getSource()==2){
                holder.tvType.setText("来人");
                holder.tvType.setBackgroundResource(R.drawable.bg_shape_radius_people);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
            }else {
                holder.tvType.setVisibility(View.GONE);
            }
            // An empty broker name clears the text, so a recycled row shows no earlier broker.
            if (!TextUtils.isEmpty(customerList.get(position).getBrokerName())){
                holder.tvConsultant.setText("置业顾问："+customerList.get(position).getBrokerName());
            }else {
                holder.tvConsultant.setText("");
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The row count follows the list size directly, and getAdapterItemViewType reports a
        // single view type, 0, for every row.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    private Context mContext;
    private List<Items> customerList;
    private LayoutInflater mInflater;
    private int attentionSize;
    private String attention;
    private Integer customerId;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Returns the list element at the given position.
     */
    public Object getItem(int position) {
        return customerList.get(position);
    }


    /**
     * Appends a page after the current rows, so 20 rows plus 10 new ones give 30; a batch that
     * isNullList reports changes nothing and triggers no redraw.
     */
    public void pullCustomerData(List<Items> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.addAll(newCustomer);

            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新刷新客户列表
     *
     * @param newCustomer
     */
    public void downCustomerData(List<Items> newCustomer) {
        // An empty refresh result keeps the old rows, because clear only runs inside this check.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }



    /**
     * Callback for row taps and long presses; setOnItemClickLitener stores it in
     * mOnItemClickLitener.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

/*
 * Shows a list of sale orders in a RecyclerView, one row per OrderItems entry, through the refresh
 * library's BaseRecyclerAdapter. The type passed to the constructor picks one of three row layouts
 * (1 pledge, 2 signing, 3 payment collection), and onBindViewHolder fills the shared fields for
 * each of them. The adapter keeps the caller's list itself: pullCustomerData appends to it and
 * downCustomerData replaces its contents, and both then redraw every row. A click listener set
 * through setOnItemClickLitener is only attached to rows bound after it is set.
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
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DataFormatUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */

public class NewOrderAdapter extends BaseRecyclerAdapter<NewOrderAdapter.CustomerViewHoler> {

    /**
     * Used only to get a LayoutInflater in onCreateViewHolder.
     */
    private Context mContext;
    /**
     * Read at bind time and again inside each click handler; while it is null, rows bound get no
     * click listeners.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Kept by reference, not copied, so the caller's list and this adapter see the same contents;
     * getAdapterItemCount calls size() on it, so it must not be null.
     */
    private List<OrderItems> orderList;
    /**
     * Selects the row layout in onBindViewHolder; any value other than 1, 2 or 3 leaves all the
     * layout-specific fields without text.
     */
    private int type = 0;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The type is fixed here for the adapter's whole life; a different layout needs a new adapter.
     */
    public NewOrderAdapter(Context context, List<OrderItems> orderList, int type) {
        super();
        this.mContext = context;
        this.orderList = orderList;
        this.type = type;
    }

    /**
     * Wraps a view that is already inflated; no layout is inflated here.
     */
    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    /**
     * Passing the parent with attach set to false gives the row the parent's layout params without
     * adding it to the parent twice.
     */
    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_from_new,
                parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // The whole bind is skipped when the list is flagged by CollectionUtils.isNullList.
        if (!CollectionUtils.isNullList(orderList)) {
            // Only the last row hides its divider: with 5 orders, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            if (orderList.size() - 1 == position) {
                holder.splitLine.setVisibility(View.GONE);
            } else {
                holder.splitLine.setVisibility(View.VISIBLE);
            }
            // Names are joined with two spaces after each one, and blank names are skipped, so the
            // names "A", "" and "B" give "A  B  "; no customers gives an empty string.
            List<OrderItems.CustomersListBean> tempList = new ArrayList<>();
            if (!CollectionUtils.isNullList(orderList.get(position).getCustomers())) {
                tempList.addAll(orderList.get(position).getCustomers());
            }
            if (!CollectionUtils.isNullList(tempList)) {
                StringBuilder stringBuilder = new StringBuilder(128);
                for (int i = 0; i < tempList.size(); i++) {
                    if (!TextUtils.isEmpty(tempList.get(i).getCustomerName())) {
                        stringBuilder.append(tempList.get(i).getCustomerName()).append("  ");
                    }
                }
                holder.layoutName.setText(stringBuilder.toString());
            } else {
                holder.layoutName.setText("");
            }
            //审核中1//已审核2//退单中3//更名中4
            switch (orderList.get(position).getAuditStatus()) {
                case 1:
                    holder.tvType.setText("审核中");
                    break;
                case 2:
                    holder.tvType.setText("已审核");
                    break;
                case 3:
                    holder.tvType.setText("退单中");
                    break;
                case 4:
                    holder.tvType.setText("更名中");
                    break;
                default:
                    break;
            }
            // A relationship of 0 shows this badge, but types 1, 2 and 3 each set its visibility
            // again below, so this choice only lasts when type is some other value.
            if (orderList.get(position).getRelationship() == 0) {
                holder.tvRelationship.setVisibility(View.VISIBLE);
            } else {
                holder.tvRelationship.setVisibility(View.GONE);
            }
            switch (type) {
                case 1://认筹
                    if (orderList.get(position).getDeposit() != 0) {
                        // The deposit goes through a string and parseDouble, then gets thousands
                        // separators and two decimals: 12345.5 becomes "意向金：12,345.50元".
                        holder.tvDesc.setText("意向金：" + new DecimalFormat("###,##0.00").format(Double.parseDouble(orderList.get(position).getDeposit() + "")) + "元");
                    } else {
                        holder.tvDesc.setText("");
                    }
                    if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                        // Limits the room text to about 12 ems wide.
                        holder.tvRoom.setMaxEms(12);
                        holder.tvRoom.setText("房间：" + orderList.get(position).getRoom());
                    } else {
                        holder.tvRoom.setText("房间：暂无");
                    }
                    // In this layout the relationship badge is reused to show the overdue
                    // subscription label, replacing the choice made above.
                    if (orderList.get(position).getOverSubscriptionTime() > 0) {
                        holder.tvRelationship.setVisibility(View.VISIBLE);
                        holder.tvRelationship.setText("逾期未认购");
                    } else {
                        holder.tvRelationship.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(orderList.get(position).getPredictSubscriptionDate())) {
                        holder.tvFollowDate.setText("预计认购：" + DataFormatUtil.dataFormat(orderList.get(position).getPredictSubscriptionDate()));
                    } else {
                        holder.tvFollowDate.setText("");
                    }
                    //变更未通过
                    if (orderList.get(position).getSubAuditType() == 4 &&
                            orderList.get(position).getSubAuditStatus() == 3) {
                        holder.tvIsNotPass.setVisibility(View.VISIBLE);
                        holder.tvIsNotPass.setText("认购未通过");
                    } else {
                        holder.tvIsNotPass.setVisibility(View.GONE);
                    }
                    holder.tvProtectDate.setText("认筹时间：" + DataFormatUtil.dataFormat(orderList.get(position).getSignDate()));
                    break;
                case 2://签约
                    if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                        // In the signing layout, tvDesc holds the room and tvRoom holds the
                        // subscription time, the other way round from layouts 1 and 3.
                        holder.tvDesc.setMaxEms(12);
                        holder.tvDesc.setText("房间：" + orderList.get(position).getRoom());
                    } else {
                        holder.tvDesc.setText("");
                    }
                    if (!TextUtils.isEmpty(orderList.get(position).getSubscriptionDate())) {
                        holder.tvRoom.setText("认购时间：" + DataFormatUtil.dataFormat(orderList.get(position).getSubscriptionDate()));
                    } else {
                        holder.tvRoom.setText("");
                    }
                    if (orderList.get(position).getOverSignedTime() > 0) {
                        holder.tvRelationship.setVisibility(View.VISIBLE);
                        holder.tvRelationship.setText("逾期未签约");
                    } else {
                        holder.tvRelationship.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(orderList.get(position).getPredictSignDate())) {
                        holder.tvFollowDate.setText("预计签约：" + DataFormatUtil.dataFormat(orderList.get(position).getPredictSignDate()));
                    } else {
                        holder.tvFollowDate.setText("");
                    }
                    //变更未通过
                    if (orderList.get(position).getSigAuditType() == 7 &&
                            orderList.get(position).getSigAuditStatus() == 3) {
                        holder.tvIsNotPass.setVisibility(View.VISIBLE);
                        holder.tvIsNotPass.setText("签约未通过");
                    } else {
                        holder.tvIsNotPass.setVisibility(View.GONE);
                    }
                    // "###,###" rounds to a whole number: 1234567.8 becomes "1,234,568".
                    holder.tvProtectDate.setText("认购金：" + new DecimalFormat("###,###").format(Double.parseDouble(orderList.get(position).getFinalSum() + "")) + "元");
                    break;
                case 3://回款
                    // Formatted the same way as the subscription amount in layout 2, with no
                    // decimals.
                    holder.tvDesc.setText("签约金额：" + new DecimalFormat("###,###").format(Double.parseDouble(orderList.get(position).getFinalSum() + "")) + "元");
                    if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                        holder.tvRoom.setMaxEms(12);
                        holder.tvRoom.setText("房间：" + orderList.get(position).getRoom());
                    } else {
                        holder.tvRoom.setText("房间：暂无");
                    }
                    if (!TextUtils.isEmpty(orderList.get(position).getSignedDate())) {
                        holder.tvProtectDate.setText("签约时间：" + DataFormatUtil.dataFormat(orderList.get(position).getSignedDate()));
                    } else {
                        holder.tvProtectDate.setText("");
                    }
                    // Only values above 0 show the badge; a value above 4 shows it without setting
                    // new text.
                    if (orderList.get(position).getReceiveStatus() > 0) {
                        holder.tvRelationship.setVisibility(View.VISIBLE);
                        //回款状态
                        //未回款1//逾期未回款2//回款中3//已全款4
                        switch (orderList.get(position).getReceiveStatus()) {
                            case 1:
                                holder.tvRelationship.setText("未回款");
                                break;
                            case 2:
                                holder.tvRelationship.setText("逾期未回款");
                                break;
                            case 3:
                                holder.tvRelationship.setText("回款中");
                                break;
                            case 4:
                                holder.tvRelationship.setText("已全款");
                                break;
                            default:
                                break;
                        }
                    } else {
                        holder.tvRelationship.setVisibility(View.GONE);
                    }
                    // The payment layout never shows the not-passed label, so it is hidden here
                    // for rows that a type 1 or 2 bind left visible.
                    holder.tvIsNotPass.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // New listener objects are set on every bind, replacing any that the recycled view had
            // before.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click goes to the GrowingIO agent first and then to the item
                        // listener.
                        VdsAgent.onClick(this, v);
                        // The position is read when the click happens, not when the row was bound,
                        // so it follows rows that have moved since.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false does not consume the long press, so the platform may
                        // still deliver the normal click when the finger is lifted.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes straight from the shared list, so changes made by the caller show up
        // after the next notify call.
        return orderList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows use one view type, so any view holder can be recycled for any row.
        return 0;
    }

    /**
     * Looks up each child view once, when the holder is made, so binding does no findViewById
     * calls.
     */
    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvRelationship;
        TextView tvDesc;
        TextView tvProtectDate;
        TextView tvFollowDate;
        TextView tvRoom;
        TextView layoutName;
        TextView tvIsNotPass;
        /**
         * A plain View, not a TextView; only its visibility is changed.
         */
        View splitLine;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvProtectDate = (TextView) itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
            layoutName = (TextView) itemView.findViewById(R.id.layout_name);
            tvIsNotPass = (TextView) itemView.findViewById(R.id.tv_isNotPass);
            splitLine = itemView.findViewById(R.id.splitLine);
        }
    }

    /**
     * Returns the order at that position; there is no bounds check beyond the list's own.
     */
    public Object getItem(int position) {
        return orderList.get(position);
    }

    /**
     * Adds the new orders after the existing ones, for loading more; a list flagged by
     * CollectionUtils.isNullList changes nothing and redraws nothing.
     */
    public void pullCustomerData(List<OrderItems> newOrder) {
        if (!CollectionUtils.isNullList(newOrder)) {
            orderList.addAll(newOrder);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of the shared list; the list object stays the same. A list flagged as
     * empty leaves the old rows on screen.
     */
    public void downCustomerData(List<OrderItems> newOrder) {
        if (!CollectionUtils.isNullList(newOrder)) {
            orderList.clear();
            orderList.addAll(newOrder);
            notifyDataSetChanged();
        }
    }

    /**
     * Only redraws the row; the caller must change the order in the shared list first, since this
     * adapter holds no other copy.
     */
    public void updateItemData(int position){
        notifyItemChanged(position);
    }

    /**
     * Both callbacks receive the row's root view and its layout position at the moment of the
     * gesture.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}

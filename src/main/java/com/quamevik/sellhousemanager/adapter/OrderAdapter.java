/*
 * Shows a list of OrderItems records as rows of a refreshable RecyclerView, and the type given at
 * construction picks which fields fill the four lower text views of each row. The list passed to
 * the constructor is kept by reference and changed in place: pullCustomerData appends a page,
 * downCustomerData replaces the contents, and a successful attention request flips one item's flag
 * and redraws that row. Tapping the favourite icon sends that attention request, and the phone
 * icon starts a call. Row clicks and long clicks go to an optional OnItemClickLitener, attached
 * only while a row is being bound.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DataFormatUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 客户列表
 */
public class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.CustomerViewHoler> {
    /**
     * Null until setOnItemClickLitener is called; while it is null, binding attaches no row click
     * or long-click listeners.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy, so the refresh methods and the attention callback
     * write straight into it; a null list makes getAdapterItemCount throw.
     */
    private List<OrderItems> orderList;
    /**
     * Chooses the case of the type switch in onBindViewHolder; any value other than 1, 2 or 3
     * (including the default 0) leaves tvDesc, tvRoom, tvProtectDate and tvFollowDate untouched
     * during binding.
     */
    private int type = 0;//1代表意向客户; 2代表认筹客户; 3代表签约客户;
    /**
     * Shared by all rows: each favourite click overwrites this and customerId just before calling
     * attentionCustomer, so they only hold the latest click's values.
     */
    private String attention;
    private Integer customerId;
    /**
     * Call this before rows are bound, because the listener is read in onBindViewHolder; rows
     * bound earlier get no click listeners until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public OrderAdapter(Context context, List<OrderItems> orderList, int type) {
        mContext = context;
        this.orderList = orderList;
        this.type = type;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates with the parent so layout params resolve against it, but with attachToRoot
        // false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_from, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
            // A null or empty list skips the whole body, so a holder bound in that state keeps
            // whatever its views showed before.
            if (!CollectionUtils.isNullList(orderList)) {

                holder.tvMobile.setText(orderList.get(position).getPhone());

                holder.tvName.setText(orderList.get(position).getCustomerName());

                // Made visible first because a recycled holder may have been hidden by an earlier
                // level 0 row; levels 1 to 4 then map to A to D.
                holder.tvLevel.setVisibility(View.VISIBLE);
                switch (orderList.get(position).getIntentionLevel()){
                    case 0:
                        holder.tvLevel.setVisibility(View.GONE);
                        break;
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
                //状态 (1. 审核中 2. 已审核 3. 退单中 4.更名中 5. 已退回)
                switch (orderList.get(position).getAuditStatus()){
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
                    case 5:
                        holder.tvType.setText("已退回");
                        break;
                }
                // A relationship value of 0 shows the relationship tag, and any other value hides
                // it.
                if (orderList.get(position).getRelationship() == 0) {
                    holder.tvRelationship.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRelationship.setVisibility(View.GONE);
                }
                if (orderList.get(position).getShared()==1) {//1共享 0私有
                    holder.tvIsSell.setVisibility(View.VISIBLE);
                } else {
                    holder.tvIsSell.setVisibility(View.GONE);
                }
                // Splits at the first slash: "3/5" gives start "3" and end "/5", and since "3"
                // differs from "5" the start is drawn in red as 【3/5】; "5/5" is shown plain; "3/"
                // has an end of length 1, so the text is not set at all; text with no slash clears
                // the view.
                String progress = orderList.get(position).getCruxInfo();
                if (!TextUtils.isEmpty(progress) && progress.contains("/")){
                    String start = progress.substring(0,progress.indexOf("/"));
                    String end = progress.substring(progress.indexOf("/"),progress.length());
                    if (!TextUtils.isEmpty(end)&&end.length()>1){
                        String temp = end.substring(1,end.length());
                        if (!start.equals(temp)){
                            holder.tvProgress.setText(Html.fromHtml("【<font color=\"#ff6158\">"+start+"</font>"+end+"】"));
                        }else {
                            holder.tvProgress.setText("【"+progress+"】");
                        }
                    }
                } else {
                    holder.tvProgress.setText("");
                }

                // The same four views show different fields per type: type 1 puts the deposit in
                // tvDesc and the room in tvRoom, while types 2 and 3 put the room in tvDesc and a
                // date in tvRoom.
                switch (type){
                    case 1:
                        // Compares the deposit against exactly 0.0; otherwise it is formatted with
                        // grouping and two decimals, e.g. 12345.6 becomes "12,345.60".
                        if (orderList.get(position).getDeposit()==0.0){
                            holder.tvDesc.setText("");
                        }else {
                            holder.tvDesc.setText("意向金：" + new DecimalFormat("###,##0.00").format(Double.parseDouble(orderList.get(position).getDeposit() + "")) + "元");
                        }
                        if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                            // Caps the room text width at 12 ems so long room lists don't push out
                            // other columns.
                            holder.tvRoom.setMaxEms(12);
                            holder.tvRoom.setText("房间：" + orderList.get(position).getRoom());
                        } else {
                            holder.tvRoom.setText("房间：暂无");
                        }

                        // Only a positive overdue count turns the text red; the else branch clears
                        // the text but does not reset the colour, so a recycled view keeps red for
                        // later text.
                        if (orderList.get(position).getOverSubscriptionTime() > 0) {
                            holder.tvProtectDate.setTextColor(mContext.getResources().getColor(R.color.font_red_color));
                            holder.tvProtectDate.setText("认购逾期：" + orderList.get(position).getOverSubscriptionTime() + "天");
                        } else {
                            holder.tvProtectDate.setText("");
                        }
                        if (!TextUtils.isEmpty(orderList.get(position).getPredictSubscriptionDate())) {
                            holder.tvFollowDate.setText("预计认购：" + DataFormatUtil.dataFormat(orderList.get(position).getPredictSubscriptionDate()));
                        } else {
                            holder.tvFollowDate.setText("");
                        }
                        break;
                    // An empty room clears tvDesc here, while types 1 and 3 show a "none yet"
                    // placeholder instead.
                    case 2:
                        if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                            holder.tvDesc.setMaxEms(12);
                            holder.tvDesc.setText("房间：" + orderList.get(position).getRoom());
                        } else {
                            holder.tvDesc.setText("");
                        }

                        if (!TextUtils.isEmpty(orderList.get(position).getSubscriptionDate())) {
                            holder.tvRoom.setText("日期：" + DataFormatUtil.dataFormat(orderList.get(position).getSubscriptionDate()));
                        } else {
                            holder.tvRoom.setText("");
                        }
                        // Same overdue pattern as type 1, using the signing overdue days and the
                        // predicted signing date.
                        if (orderList.get(position).getOverSignedTime() > 0) {
                            holder.tvProtectDate.setTextColor(mContext.getResources().getColor(R.color.font_red_color));
                            holder.tvProtectDate.setText("签约逾期：" + orderList.get(position).getOverSignedTime() + "天");
                        } else {
                            holder.tvProtectDate.setText("");
                        }
                        if (!TextUtils.isEmpty(orderList.get(position).getPredictSignDate())) {
                            holder.tvFollowDate.setText("预计签约：" + DataFormatUtil.dataFormat(orderList.get(position).getPredictSignDate()));
                        } else {
                            holder.tvFollowDate.setText("");
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(orderList.get(position).getRoom())) {
                            holder.tvDesc.setMaxEms(12);
                            holder.tvDesc.setText("房间：" +orderList.get(position).getRoom());
                        } else {
                            holder.tvDesc.setText("房间：暂无");
                        }
                        if (!TextUtils.isEmpty(orderList.get(position).getSignedDate())) {
                            holder.tvRoom.setText("日期：" + DataFormatUtil.dataFormat(orderList.get(position).getSignedDate()));
                        } else {
                            holder.tvRoom.setText("");
                        }
                        // Shows payment-overdue days in red when positive, with the same colour
                        // carry-over as the other cases.
                        if (orderList.get(position).getOverPayTime() > 0) {
                            holder.tvProtectDate.setTextColor(mContext.getResources().getColor(R.color.font_red_color));
                            holder.tvProtectDate.setText("到账逾期：" + orderList.get(position).getOverPayTime() + "天");
                        } else {
                            holder.tvProtectDate.setText("");
                        }
                        // Any non-zero amount, including a negative one, is shown rounded to whole
                        // units with grouping, e.g. 1234567.8 becomes "1,234,568".
                        if (orderList.get(position).getOverPayAmount() != 0) {
                            holder.tvFollowDate.setText("逾期欠款：" + new DecimalFormat("###,###").format(Double.parseDouble(orderList.get(position).getOverPayAmount() + "")) + "元");
                        } else {
                            holder.tvFollowDate.setText("");
                        }
                        break;
                }


                // An attention value of 0 shows the empty favourite icon, and any other value
                // shows the filled one.
                if (orderList.get(position).getAttention() == 0) {
                    //未关注
                    holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_off);
                } else {
                    holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_on);
                }
                // Captures the bind-time position; this stays correct because a successful toggle
                // calls notifyItemChanged, which rebinds the row and replaces this listener.
                holder.ivCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        holder.getLayoutPosition();
                        customerId = orderList.get(position).getCustomerId();
                        // Asks for the opposite of the current flag: 0 sends "1" (follow),
                        // anything else sends "0" (unfollow).
                        if (orderList.get(position).getAttention() == 0) {
                            attention = "1";
                        } else {
                            attention = "0";
                        }
                        attentionCustomer(attention, customerId, position);


                    }
                });

                holder.ivTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Dials the number the row showed when it was bound, using the position
                        // captured at that bind.
                        IntentUtils.intent2Call(mContext, orderList.get(position).getPhone());

                    }
                });


                // Unlike the icon listeners, these read getLayoutPosition at click time, so the
                // reported position follows later inserts or removals.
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
                            // Returning false leaves the long press unconsumed, so the view may
                            // also run its normal click handling afterwards and onItemClick can
                            // fire too.
                            return false;
                        }
                    });
                }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return orderList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // One view type for all rows, so every row uses the item_customer_from layout.
        return 0;
    }

    /**
     * Returns the raw element; callers cast it to OrderItems themselves.
     */
    public Object getItem(int position) {
        return orderList.get(position);
    }

    /**
     * 上拉刷新
     * @param newOrder
     */
    public void pullCustomerData(List<OrderItems> newOrder) {
        // Appends the next page; a null or empty page changes nothing and triggers no redraw.
        if (!CollectionUtils.isNullList(newOrder)) {
            orderList.addAll(newOrder);
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public void downCustomerData(List<OrderItems> newOrder) {
        // Replaces all rows with the fresh page; a null or empty result leaves the old rows on
        // screen instead of clearing them.
        if (!CollectionUtils.isNullList(newOrder)) {
            orderList.clear();
            orderList.addAll(newOrder);
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up every child view once at creation so binding can set them without repeated
     * findViewById calls.
     */
    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvType;
        TextView tvRelationship;
        TextView tvIsSell;
        TextView tvProgress;
        ImageView ivCollection;
        ImageView ivTel;
        TextView tvDesc;
        TextView tvRoom;
        TextView tvProtectDate;
        TextView tvFollowDate;


        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
            tvIsSell = (TextView) itemView.findViewById(R.id.tv_isSell);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvDesc=(TextView) itemView.findViewById(R.id.tv_desc);
            ivCollection = (ImageView) itemView.findViewById(R.id.iv_collection);
            ivTel = (ImageView) itemView.findViewById(R.id.iv_tel);
            tvProtectDate= (TextView) itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
            tvRoom= (TextView) itemView.findViewById(R.id.tv_room);
        }
    }

    /**
     * Both callbacks get the row's root view and its layout position at the time of the gesture.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * 关注客户
     *
     * @param attention
     * @param customerId
     * @param position
     */
    public void attentionCustomer(final String attention, Integer customerId, final int position) {
        // Builds the query: attention is "1" or "0" and customerId is sent as text, so a null id
        // is sent as the string "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("attention", attention);
        params.put("customerId", customerId + "");
        // Sends a GET request; results arrive through the callback below, and this method returns
        // before they do.
        HttpService.get("/api/v1/app/customer/attention", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast, so the icon and the item's flag stay as
                // they were.
                Toast toast = Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }

            @Override
            public void onResponse(NetResult<String> response) {
                // A code of 0 means success: the flag of the item at the clicked position is set
                // to match the request, and notifyItemChanged rebinds that row to redraw the icon.
                if (response.getCode() == 0) {
                    if ("1".equals(attention)) {
                        orderList.get(position).setAttention(1);

                    } else {
                        orderList.get(position).setAttention(0);
                    }
                    notifyItemChanged(position);
                }else {
                    // Any non-zero code leaves the item unchanged and shows the server's message
                    // instead.
                    Toast toast = Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });


    }
}

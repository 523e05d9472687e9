/*
 * Binds customer Items to rows of the item_customer_from layout, in a mode fixed by the
 * constructor's type that decides whether each row shows a protection-period line, order counts,
 * or neither. Besides the fields shared with the follow list, each row shows a progress fraction
 * whose first part is highlighted when it differs from the second, and a first-visit or
 * return-visit badge. Tapping the star image calls attentionCustomer, which sends a GET request
 * and, on a success code, flips the item's attention flag and re-binds that row. pullCustomerData
 * appends a page to the caller's list and downCustomerData replaces its contents.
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
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DataFormatUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CustomerFromAdapter extends BaseRecyclerAdapter<CustomerFromAdapter.CustomerViewHoler> {
    private List<Items> customerList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Display mode: 1 shows the protection period with a yellow source tag, 2 hides the tag and
     * shows order counts, and any other value, 0 by default, decides per item from
     * transactionFlag.
     */
    private  int type=0;

    /**
     * Optional; while null, rows get no click or long-click handlers.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Written by the star click just before attentionCustomer; the request reads its own
     * parameters, so this field only keeps the last target state.
     */
    private String attention;
    private Integer customerId;
    /**
     * Keeps the list reference without copying it; a null list would fail in getAdapterItemCount.
     */
    public CustomerFromAdapter(Context context, List<Items> customerList,int type) {
        mContext = context;
        this.customerList = customerList;
        this.type=type;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates against the parent for layout params, with attachToRoot false so RecyclerView
        // does the attaching.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_from, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // Binding is skipped entirely when CollectionUtils.isNullList reports the list as null or
        // empty.
        if (!CollectionUtils.isNullList(customerList)) {

            int transactionFlag = customerList.get(position).getTransactionFlag();
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getCustomerName());
            // Intention levels 1 to 4 become A to D; other values set no text.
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
                // The source tag is set first for every mode: source 1 or 2 picks its label, and
                // anything else hides the tag. The mode checks below can then restyle or hide it.
                holder.tvType.setVisibility(View.VISIBLE);
                if (customerList.get(position).getSource()==1) {
                    holder.tvType.setText("来电");
            }else if(customerList.get(position).getSource()==2){
                    holder.tvType.setText("来人");
                }else{
                    holder.tvType.setVisibility(View.GONE);
                }
                // Cleared first so the paths that set nothing, such as type 0 with transactionFlag
                // 0 or an empty protection period, leave a blank line.
                holder.tvProtectDate.setText("");
                // Example for type 1 with a protection period of "5": the line reads the
                // remaining-period label, 5 and the day unit; an empty period leaves it blank.
                if(type==1){
                    holder.tvType.setBackgroundResource(R.drawable.label_shape_yellow);
                    if(!TextUtils.isEmpty(customerList.get(position).getProtectionPeriod())){
                        holder.tvProtectDate.setText("保护期还剩："+customerList.get(position).getProtectionPeriod()+"天");
                    }
                }else if(type== 2){
                    holder.tvType.setVisibility(View.GONE);
                    // Counts are joined as three label:count pairs with no separator, so pledged
                    // 2, subscription 1 and sign 0 appear as label 2, label 1 and label 0 side by
                    // side.
                    String orderCounts = "认筹:" + customerList.get(position).getPledgedCount()+ "认购:"+customerList.get(position).getSubscriptionCount()+"签约:"+customerList.get(position).getSignCount() ;
                    holder.tvProtectDate.setText(orderCounts);

                }else if(transactionFlag == 1){
                    holder.tvType.setBackgroundResource(R.drawable.label_shape_yellow);
                    holder.tvType.setVisibility(View.VISIBLE);
                    if (!(customerList.get(position).getSource() == 1) && !(customerList.get(position).getSource() == 2)) {
                        holder.tvType.setVisibility(View.GONE);
                    } else {
                        switch (customerList.get(position).getSource()){
                            case 1:
                                holder.tvType.setText("来电");
                                break;
                            case 2:
                                holder.tvType.setText("来人");
                                break;
                        }
                    }
                    if(!TextUtils.isEmpty(customerList.get(position).getProtectionPeriod())){
                        holder.tvProtectDate.setText("保护期还剩："+customerList.get(position).getProtectionPeriod()+"天");
                    }
                }else if(transactionFlag != 0){
                    String orderCounts = "认筹:" + customerList.get(position).getPledgedCount()+ "认购:"+customerList.get(position).getSubscriptionCount()+"签约:"+customerList.get(position).getSignCount() ;
                    holder.tvProtectDate.setText(orderCounts);
                }
            // cruxInfo is split at the first slash. For "3/5", start is "3" and end is "/5";
            // because "3" differs from "5", start is drawn in red through Html.fromHtml inside the
            // brackets.
            String progress = customerList.get(position).getCruxInfo();
            if (!TextUtils.isEmpty(progress) && progress.contains("/")) {
                String start = progress.substring(0, progress.indexOf("/"));
                String end = progress.substring(progress.indexOf("/"), progress.length());
                // For "5/5", start equals the part after the slash, so the text is shown in
                // brackets without colour. For "3/", end is just "/", and no text is set at all.
                if (!TextUtils.isEmpty(end) && end.length() > 1) {
                    String temp = end.substring(1, end.length());
                    if (!start.equals(temp)) {
                        holder.tvProgress.setText(Html.fromHtml("【<font color=\"#ff6158\">" + start + "</font>" + end + "】"));
                    } else {
                        holder.tvProgress.setText("【" + progress + "】");
                    }
                }
            }else{
                // Null or empty progress, or progress without a slash, clears the field.
                holder.tvProgress.setText("");
            }

            if (!TextUtils.isEmpty(customerList.get(position).getLastcontactTime())) {
                holder.tvFollowDate.setText("上次跟进：" + DataFormatUtil.dataFormat(customerList.get(position).getLastcontactTime()));
            } else {
                holder.tvFollowDate.setText("");
            }

            // The follow-status badge is made visible first, then hidden unless the status is 1
            // (first visit) or 2 (return visit), each of which sets its own string resource.
            holder.tvDesc.setText(customerList.get(position).getNote());
                holder.tvRelationship.setVisibility(View.VISIBLE);
                if (customerList.get(position).getFollowStatus() == 1) {//首访
                    holder.tvRelationship.setText(R.string.label_firstVisit);
                } else if(customerList.get(position).getFollowStatus() ==2){//回访
                    holder.tvRelationship.setText(R.string.label_return);
                }else{
                    holder.tvRelationship.setVisibility(View.GONE);
                }

            // The star image is set as the view's background, not its source: attention 0 shows
            // the off image and any other value the on image.
            if (customerList.get(position).getAttention() == 0) {
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_off);
            } else {
                holder.ivCollection.setBackgroundResource(R.mipmap.icon_shouchang_on);
            }

            // Requests the opposite of the current attention value, 0 becoming "1" and anything
            // else "0", for the position captured at bind time.
            holder.ivCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getLayoutPosition();
                    customerId = customerList.get(position).getCustomerId();
                    if (customerList.get(position).getAttention() == 0) {
                        attention = "1";
                    } else {
                        attention = "0";
                    }
                    attentionCustomer(attention, customerId, position);
                }
            });

            holder.ivTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the phone number of the item at the bound position through
                    // IntentUtils.
                    IntentUtils.intent2Call(mContext, customerList.get(position).getPhone());
                }
            });
            // Handlers read getLayoutPosition at click time, so the reported position tracks the
            // row's current place in the layout.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so a click can still
                        // be delivered after it.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Item count is the list size; no header or footer is counted here.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share one view type, 0.
        return 0;
    }

    /**
     * Row views are looked up once per holder. Here the follow and phone controls are ImageViews,
     * unlike the TextViews used by the follow list.
     */
    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvType;
        TextView tvRelationship;
        TextView tvProgress;
        TextView tvDesc;
        ImageView ivCollection,ivTel;
        TextView tvProtectDate;
        TextView tvFollowDate;
        TextView tvRoom;
        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivCollection = (ImageView) itemView.findViewById(R.id.iv_collection);
            ivTel = (ImageView) itemView.findViewById(R.id.iv_tel);
            tvProtectDate = (TextView) itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
        }
    }
    /**
     * Returns the element at the position as an Object; callers must cast it to Items.
     */
    public Object getItem(int position) {
        return customerList.get(position);
    }
    /**
     * 上拉加载更多
     * @param newCustomer
     */
    public void pullCustomerData(List<Items> newCustomer){
        // A null or empty page is ignored; otherwise it is appended and every row is redrawn.
        if(!CollectionUtils.isNullList(newCustomer)) {
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }
    /**
     * 下拉刷新
     * @param newCustomer
     */
    public void downCustomerData(List<Items> newCustomer){
        // A null or empty refresh result keeps the current rows instead of emptying the list.
        if(!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }
    /**
     * 关注客户
     */
    public void attentionCustomer(final String attention, Integer customerId, final int position) {
        // Both parameters go out as strings. customerId 42 becomes "42", and a null id becomes
        // "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("attention", attention);
        params.put("customerId", customerId + "");
        HttpService.get("/api/v1/app/customer/attention", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                // Code 0 means success: the local item takes the requested state and only that row
                // is re-bound to swap the star. Other codes show the server's message, and
                // transport errors show server_error.
                if (response.getCode() == 0) {
                    if ("1".equals(attention)) {
                        customerList.get(position).setAttention(1);
                    } else {
                        customerList.get(position).setAttention(0);
                    }
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Callback for row taps and long presses, with the position read from getLayoutPosition when
     * the event happens.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

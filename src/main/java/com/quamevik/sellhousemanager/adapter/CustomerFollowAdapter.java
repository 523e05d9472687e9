/*
 * Binds a list of customer Items to rows of the item_customer layout, showing phone, name,
 * intention grade, source tag, last-contact date, note, relationship badge and a follow toggle.
 * The follow toggle calls attentionCustomer, which sends a GET request and, on a success code,
 * flips the item's attention flag and re-binds only that row. customerList is the caller's own
 * list, kept by reference; pullCustomerData appends a page to it and downCustomerData replaces its
 * contents. Row clicks and long clicks go to an optional OnItemClickLitener, which must be set
 * before rows are bound to take effect.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CustomerFollowAdapter extends BaseRecyclerAdapter<CustomerFollowAdapter.CustomerViewHoler> {
    /**
     * Same list object the constructor received, so pullCustomerData and downCustomerData also
     * change the caller's list; it must not be null because getAdapterItemCount calls size() on
     * it.
     */
    private List<Items> customerList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Written by the follow-button click just before attentionCustomer runs; the request itself
     * reads its parameters, so this field only holds the last target state chosen.
     */
    private String attention;
    private Integer customerId;

    /**
     * Optional; while null, onBindViewHolder attaches no row click or long-click handlers.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Keeps the list reference without copying it.
     */
    public CustomerFollowAdapter(Context context, List<Items> customerList) {
        mContext = context;
        this.customerList = customerList;
    }

    /**
     * Wraps an already-inflated view in a holder without inflating anything.
     */
    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates against the parent for layout params, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // Binding is skipped entirely when CollectionUtils.isNullList reports the list as null or
        // empty.
        if (!CollectionUtils.isNullList(customerList)) {
            // The last row hides its divider line.
            if (customerList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            }
            int transactionFlag = customerList.get(position).getTransactionFlag();
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getCustomerName());
            // Intention levels 1 to 4 map to the letters A to D; any other value sets no text.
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
            // The source tag is shown only when transactionFlag is 1 and source is 1 or 2. For
            // example, flag 1 with source 3 hides it, and flag 0 hides it whatever the source.
            if (transactionFlag == 1) {
                holder.tvType.setBackgroundResource(R.drawable.label_shape_yellow);
                holder.tvType.setVisibility(View.VISIBLE);
                if (!(customerList.get(position).getSource() == 1) && !(customerList.get(position).getSource() == 2)) {
                    holder.tvType.setVisibility(View.GONE);
                } else {
                    switch (customerList.get(position).getSource()) {
                        case 1:
                            holder.tvType.setText("来电");
                            break;
                        case 2:
                            holder.tvType.setText("来人");
                            break;
                    }
                }
            } else {
                holder.tvType.setVisibility(View.GONE);
            }
            // An empty or null last-contact time clears the text, so a reused holder does not show
            // the previous row's date.
            if (!TextUtils.isEmpty(customerList.get(position).getLastcontactTime())) {
                holder.tvFollowDate.setText("上次跟进：" + DataFormatUtil.dataFormat(customerList.get(position).getLastcontactTime()));
            } else {
                holder.tvFollowDate.setText("");
            }
            holder.tvDesc.setText(customerList.get(position).getNote());
            // The relationship badge is visible only when relationship is exactly 0.
            if (customerList.get(position).getRelationship() == 0) {
                holder.tvRelationship.setVisibility(View.VISIBLE);
            } else {
                holder.tvRelationship.setVisibility(View.GONE);
            }

            // setCompoundDrawables draws using the drawable's own bounds, so setBounds must come
            // first or the icon has zero size. Attention 0 shows the off icon and follow label;
            // any other value shows the on icon.
            if (customerList.get(position).getAttention() == 0) {
                Drawable img = mContext.getResources().getDrawable(
                        R.mipmap.news_follow_off);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(img, null, null, null);
                holder.tvCollection.setText("关注");
            } else {
                Drawable img = mContext.getResources().getDrawable(
                        R.mipmap.news_follow_on);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(img, null, null, null);
                holder.tvCollection.setText("已关注");
            }
            // Requests the opposite of the current attention value, 0 becoming "1" and anything
            // else "0". It uses the position captured when the row was bound.
            holder.tvCollection.setOnClickListener(new View.OnClickListener() {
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

            holder.tvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the phone number of the item at the bound position through
                    // IntentUtils.
                    IntentUtils.intent2Call(mContext, customerList.get(position).getPhone());
                }
            });
            // Handlers read getLayoutPosition at click time, so the reported position matches the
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
                        // Returning false leaves the long press unconsumed, so the click listener
                        // can also fire when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Item count comes straight from the list size; no header or footer is counted here.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same single view type, 0.
        return 0;
    }

    /**
     * Looks up every row view once when the holder is created, so binding avoids repeated
     * findViewById calls.
     */
    class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvType;
        TextView tvRelationship;
        TextView tvProgress;
        TextView tvDesc;
        TextView tvCollection;
        TextView tvTel;
        TextView tvProtectDate;
        TextView tvFollowDate;
        TextView tvRoom;
        View line;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvCollection = (TextView) itemView.findViewById(R.id.tv_collection);
            tvTel = (TextView) itemView.findViewById(R.id.tv_tel);
            tvProtectDate = (TextView) itemView.findViewById(R.id.tv_protectDate);
            tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
            line = itemView.findViewById(R.id.line);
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
        // A null or empty page is ignored. Otherwise it is appended and the whole list is redrawn.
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
        // A null or empty refresh result leaves the old rows in place rather than clearing them.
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
        // Both values are sent as strings. customerId is concatenated with "", so 42 becomes "42"
        // and a null id becomes "null".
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
                // Code 0 counts as success: the local item takes the requested state and
                // notifyItemChanged re-binds just that row to swap icon and label. Any other code
                // shows the server's message, and a transport error shows server_error.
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
     * Callback for row taps and long presses; the position comes from getLayoutPosition at the
     * moment of the event.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

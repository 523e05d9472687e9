/*
 * Binds a list of customer records into rows of a pull-to-refresh recycler list, showing name,
 * phone, a level letter, a source tag, a visit-status label and a follow toggle. When type is 1, a
 * row shows the protection period and progress text; any other type shows pledge, subscription and
 * signing counts instead. Tapping the follow label sends an HTTP GET; on success the item's
 * attention flag is flipped, attentionSize is adjusted and only that row is rebound. The list
 * passed to the constructor is kept by reference and changed in place by the append and refresh
 * methods, so the caller sees those changes.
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

/**
 * @Description: 客户查询Adapter
 */

public class CustomerQueryAdapter extends BaseRecyclerAdapter<CustomerQueryAdapter.CustomerViewHoler> {

    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Backing list for every row; onBindViewHolder and getAdapterItemCount read it by position.
     */
    private List<Items> customerList;
    /**
     * Scratch values written by the follow click just before attentionCustomer is called.
     */
    private String attention;
    private Integer customerId;
    /**
     * 1 selects the protection-period and progress layout; any other value selects the count
     * summary.
     */
    private int type;
    /**
     * Starts at 0, drops by one per successful follow and rises by one per successful unfollow, so
     * two follows and one unfollow leave -1.
     */
    private int attentionSize;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerQueryAdapter(Context context, List<Items> list, int type) {
        mContext = context;
        customerList = list;
        this.type = type;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        // Passes false, so no child view is looked up and every field of this holder stays null.
        return new CustomerViewHoler(view,false);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer, parent,false);
        CustomerViewHoler vh = new CustomerViewHoler(v,true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // A null or empty list skips binding entirely.
        if (!CollectionUtils.isNullList(customerList)) {
            //循环条目底部的横线处理
            if (customerList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvName.setText(customerList.get(position).getCustomerName());

            //客户等级
            switch (customerList.get(position).getIntentionLevel())  {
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
            //判断展示标签
            holder.tvType.setVisibility(View.VISIBLE);
            // Visibility was reset just above because a recycled holder may have been hidden;
            // source 1 gets the green tag, 2 the blue tag, anything else hides it.
            if(customerList.get(position).getSource()==1) {
                holder.tvType.setText("来电");
                holder.tvType.setBackgroundResource(R.drawable.label_shape_green);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.label_green));
            }else if(customerList.get(position).getSource()==2){
                holder.tvType.setText("来人");
                holder.tvType.setBackgroundResource(R.drawable.bg_shape_radius_people);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
            }else{
                holder.tvType.setVisibility(View.GONE);
            }

            if(type == 1){
                holder.tvProgress.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(customerList.get(position).getProtectionPeriod())){
                    holder.tvProtectDate.setVisibility(View.VISIBLE);
                    holder.tvProtectDate.setText("保护期还剩："+customerList.get(position).getProtectionPeriod()+"天");
                }else {
                    holder.tvProtectDate.setVisibility(View.GONE);
                }

                //进度信息按"/"拆分，前后两段相同与否分别显示
                String progress = customerList.get(position).getCruxInfo();

                // Progress text without a slash is shown as is.
                if(!TextUtils.isEmpty(progress) && progress.indexOf("/") < 0){
                    holder.tvProgress.setText(progress);
                }else if(!TextUtils.isEmpty(progress)){
                    // For "x/y", start is "x", end is "/y" and temp is "y"; the text shown is
                    // start followed by end.
                    String start = progress.substring(0,progress.indexOf("/"));
                    String end = progress.substring(progress.indexOf("/"),progress.length());

                    // For a trailing slash such as "x/", end is just "/", so no text is set and
                    // the previous binding's text remains.
                    if(!TextUtils.isEmpty(end)&&end.length()>1){
                        String temp = end.substring(1,end.length());
                        if(start.equals(temp)){
                            holder.tvProgress.setText(progress);
                        }else{
                            holder.tvProgress.setText(start+end);
                        }
                    }
                }else{
                    holder.tvProgress.setVisibility(View.GONE);
                }

            }else{
                // Counts are joined without separators, so 2, 1 and 0 give "认筹:2认购:1签约:0".
                String desc = "认筹:"+customerList.get(position).getPledgedCount()+"认购:"+customerList.get(position).getSubscriptionCount()+"签约:"+customerList.get(position).getSignCount();
                holder.tvProtectDate.setText(desc);
                holder.tvProgress.setVisibility(View.GONE);
            }


            // The follow date is shown only when present, reformatted by DataFormatUtil.
            if(!TextUtils.isEmpty(customerList.get(position).getLastcontactTime())){
                holder.tvFollowDate.setVisibility(View.VISIBLE);
                holder.tvFollowDate.setText("上次跟进："+DataFormatUtil.dataFormat(customerList.get(position).getLastcontactTime()));
            }else{
                holder.tvFollowDate.setVisibility(View.GONE);
            }
            holder.tvDesc.setText(customerList.get(position).getNote());

            holder.tvRelationship.setVisibility(View.VISIBLE);
            // Follow status 1 shows the first-visit label, 2 the return label, anything else hides
            // it.
            if(customerList.get(position).getFollowStatus() == 1){
                holder.tvRelationship.setText(R.string.label_firstVisit);
            }else if(customerList.get(position).getFollowStatus() == 2){
                holder.tvRelationship.setText(R.string.label_return);
            }else{
                holder.tvRelationship.setVisibility(View.GONE);
            }
            //关注赋值
            if(customerList.get(position).getAttention() == 0){
                Drawable img = mContext.getResources().getDrawable(R.mipmap.news_follow_off);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(img, null,null, null);
                holder.tvCollection.setText("关注");
            }else{
                Drawable img = mContext.getResources().getDrawable(R.mipmap.news_follow_on);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(img, null,null, null);
                holder.tvCollection.setText("已关注");
            }

            // The listener captures the position from this binding, not the holder's current
            // position; it requests the opposite of the current flag, "1" when it is 0 and "0"
            // otherwise.
            holder.tvCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Dials the phone number of the item at the bound position.
            holder.tvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.intent2Call(mContext, customerList.get(position).getPhone());
                }
            });
            // Click listeners are attached only if a listener was set before this row was bound;
            // they report the holder's layout position at click time.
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
                        // Returning false leaves the long press unconsumed, so the click callback
                        // may also fire on release.
                        return false;
                    }
                });
            }
        }
    }

    //关注客户
    public void attentionCustomer(final String attention, Integer customerId, final int position) {

        // The request sends attention "1" to follow or "0" to unfollow, and the id as a string; a
        // null id becomes "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("attention",attention);
        params.put("customerId",customerId+"");
        HttpService.get("/api/v1/app/customer/attention", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network failure only a toast is shown; the item and counter are left
                // unchanged.
                Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(NetResult<String> response) {
                // Code 0 counts as success; any other code shows the server's message.
                if (response.getCode()==0){
                    if("1".equals(attention)){
                        customerList.get(position).setAttention(1);
                        attentionSize--;
                    }else{
                        customerList.get(position).setAttention(0);
                        attentionSize++;
                    }
                    // Rebinds just this row so the icon and label flip.
                    notifyItemChanged(position);
                }else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Net change in follows made through this adapter, as described for the field.
     */
    public int getAttentionSize() {
        return attentionSize;
    }

    @Override
    public int getAdapterItemCount() {
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    /**
     * Returns the Items record as Object; the position must lie within the list.
     */
    public Object getItem(int position) {
        return customerList.get(position);
    }

    /**
     * 上拉加载
     */
    public void pullCustomerData(List<Items> newCustomer) {
        // A null or empty page is ignored; otherwise it is appended and the whole list is redrawn.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public void downCustomerData(List<Items> newCustomer) {
        // A null or empty result leaves the old rows in place instead of clearing them.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * Fields are filled only when the holder is built with isItem true.
     */
    public class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvName;
        TextView tvLevel;
        TextView tvType;
        TextView tvRelationship;
        TextView tvProgress;
        TextView tvDesc;
        TextView tvCollection;
        TextView tvTel;
        TextView tvRoom;
        TextView tvProtectDate;
        TextView tvFollowDate;
        View line;

        public CustomerViewHoler(View itemView,boolean isItem) {
            super(itemView);
            if(isItem){
                tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
                tvType = (TextView) itemView.findViewById(R.id.tv_type);
                tvRelationship = (TextView) itemView.findViewById(R.id.tv_is_relationship);
                tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

                tvCollection = (TextView) itemView.findViewById(R.id.tv_collection);
                tvTel = (TextView) itemView.findViewById(R.id.tv_tel);
                tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
                tvProtectDate = (TextView) itemView.findViewById(R.id.tv_protectDate);
                tvFollowDate = (TextView) itemView.findViewById(R.id.tv_followDate);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    /**
     * Positions passed here are layout positions taken at the moment of the click.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}

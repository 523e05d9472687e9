/*
 * Shows a list of PopSelectBean filter options as RecyclerView rows for a pop-up selector, built
 * on the refresh-view library's BaseRecyclerAdapter. Each row shows the option's content text,
 * blue when its isChoosed flag is set and gray otherwise. Clicks and long clicks go to an
 * OnItemClickLitener. That listener must be set before rows are bound, because the row listeners
 * are attached only during binding.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 弹窗筛选项适配器
 */

public class NotDealSelectPopAdapter extends BaseRecyclerAdapter<NotDealSelectPopAdapter.CustomerViewHoler> {

    private Context mContext;
    /**
     * Held by reference, so the item count and bound rows follow whatever the caller puts in this
     * list.
     */
    private List<PopSelectBean> selectContentList;
    private OnItemClickLitener mOnItemClickLitener;

    private LayoutInflater mInflater;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public NotDealSelectPopAdapter(Context context, List<PopSelectBean> selectContentList) {
        super();
        this.mContext = context;
        this.selectContentList = selectContentList;
    }

    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_layout_customer_not_deal_pop,
                parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        // A null or empty list leaves the row unbound.
        if (!CollectionUtils.isNullList(selectContentList)) {
            holder.mContentTv.setText(selectContentList.get(position).content);
            // The check image is hidden in both branches, so only the text color shows the choice.
            if (selectContentList.get(position).isChoosed) {
                holder.mContentTv.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
                holder.mSelectedImg.setVisibility(View.GONE);
            }else{
                holder.mContentTv.setTextColor(mContext.getResources().getColor(R.color.font_gray_color));
                holder.mSelectedImg.setVisibility(View.GONE);
            }
            // Rows bound before a listener was registered stay without click handling until they
            // are bound again.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Reads the holder's current position at click time, since the row may
                        // have moved after it was bound.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes straight from the list, so the list must be non-null here.
        return selectContentList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share one view type, so any recycled holder fits any option.
        return 0;
    }

    public class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView mContentTv;
        ImageView mSelectedImg;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            mContentTv = (TextView) itemView.findViewById(R.id.item_content);
            mSelectedImg = (ImageView) itemView.findViewById(R.id.img_selected);
        }
    }

    /**
     * Returns the PopSelectBean at that position typed as Object, so callers must cast it.
     */
    public Object getItem(int position) {
        return selectContentList.get(position);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}

/*
 * Shows PropertyInfo records as rows of a RecyclerView list, filling six text fields per row and
 * passing taps and long presses to an optional listener. The adapter keeps the very list given to
 * its constructor, and updateData appends to that same list, so the caller's list grows along with
 * it. Click handlers are attached while a row is bound, so a listener set later only reaches rows
 * bound after that.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.entity.PropertyInfo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PropertyListAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<PropertyListAdapter.ViewHolder> {

    private Context mContext;
    private List<PropertyInfo> mlist;
    private LayoutInflater mInflater;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PropertyListAdapter(Context context, List<PropertyInfo> list) {
        this.mContext = context;
        this.mlist = list;
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView without adding it, since RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_property_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        // When CollectionUtils.isNullList reports the list, nothing is set and the holder keeps
        // the text it showed before.
        if (!CollectionUtils.isNullList(mlist)) {
            holder.mTitle.setText(mlist.get(position).name);
            holder.mAddress.setText(mlist.get(position).address);
            holder.mRange.setText(mlist.get(position).region);
            holder.mTag.setText(mlist.get(position).tag);
            holder.mPrice.setText(mlist.get(position).price);
            holder.mPromotion.setText(mlist.get(position).promotion);

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The position is read when the tap happens, not captured at bind time, so
                        // a row that has moved since binding reports where it is now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so on release Android
                        // can also deliver a normal click, and both callbacks may fire.
                        return false;
                    }
                });
            }

        }
    }

    @Override
    public int getAdapterItemCount() {
        // The row count is the current list size, so after updateData adds 5 items to a list of 10
        // the list shows 15 rows.
        return mlist.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses view type 0, so all rows share the one layout.
        return 0;
    }

    /**
     * Appends rather than replaces and then redraws the whole list; a null or empty newData
     * changes nothing and skips the refresh.
     */
    public void updateData(List<PropertyInfo> newData) {
        if (!CollectionUtils.isNullList(newData)){
            for (PropertyInfo propertyInfo : newData) {
                mlist.add(propertyInfo);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Looks up each child view once per inflated row so rebinding during scrolling needs no
     * further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mTitle;
        TextView mAddress;
        TextView mRange;
        TextView mTag;
        TextView mPrice;
        TextView mPromotion;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mAddress = (TextView) itemView.findViewById(R.id.item_address);
            mRange = (TextView) itemView.findViewById(R.id.item_range);
            mTag = (TextView) itemView.findViewById(R.id.item_tag);
            mPromotion = (TextView) itemView.findViewById(R.id.tv_promotion);
        }
    }

    /**
     * Item点击的回调接口
     *
     */
    public interface OnItemClickLitener {
        /**
         * The position is the row's layout position at the moment of the tap.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

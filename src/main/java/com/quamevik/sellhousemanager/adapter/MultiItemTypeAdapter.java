/*
 * Adapts a list of items to a RecyclerView where each row's layout and binding come from one of
 * the registered delegates. getItemViewType asks each delegate whether it handles the item at a
 * position, and the index of the first match becomes the view type. onCreateViewHolder then
 * inflates that delegate's layout, and onBindViewHolder hands the same delegate the holder, item
 * and position. Delegates must be added before the RecyclerView asks for view types. The data list
 * is held by reference, so a caller that changes it must then notify the adapter. Click and
 * long-click go to one optional listener, attached once when each holder is created.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quamevik.sellhousemanager.adapter.base.ItemViewDelegate;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种item布局的RecyclerView适配器，每种布局由一个ItemViewDelegate负责
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private List<ItemViewDelegate<T>> mItemViewDelegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegates.add(itemViewDelegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Registration order decides priority: the first delegate that claims the item wins and
        // its index is the view type, so reordering addItemViewDelegate calls changes which layout
        // a row gets.
        for (int i = 0; i < mItemViewDelegates.size(); i++) {
            if (mItemViewDelegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        // Every position must be claimed by some delegate; an item that no delegate accepts, or an
        // adapter with no delegates, throws here during layout.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index from getItemViewType, so it maps straight back to the
        // delegate whose layout is inflated.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mItemViewDelegates.get(viewType).getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's stored view type instead of asking the delegates again, so the
        // delegate that binds is the one whose layout was created.
        mItemViewDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void setListener(final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time,
                    // because the holder may have moved or been rebound since; NO_POSITION (item
                    // removed or layout pending) makes the click do nothing.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position), position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // The listener's return value becomes the long-click result, so returning
                    // false leaves the press unconsumed.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position);
    }
}

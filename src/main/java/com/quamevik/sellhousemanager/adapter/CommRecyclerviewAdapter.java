/*
 * RecyclerView adapter with a single layout, built on MultiItemTypeAdapter. The constructor
 * registers one delegate that uses layoutId for every item and hands binding to the subclass's
 * convert.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;

import com.quamevik.sellhousemanager.adapter.base.ItemViewDelegate;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的通用RecyclerView适配器，子类在convert中绑定数据
 */
public abstract class CommRecyclerviewAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommRecyclerviewAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepts every item whatever its position.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommRecyclerviewAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 更新数据并刷新列表
     */
    public void update(List<T> datas) {
        // Swaps in the new list reference without copying it, then redraws every row.
        mDatas = datas;
        notifyDataSetChanged();
    }
}

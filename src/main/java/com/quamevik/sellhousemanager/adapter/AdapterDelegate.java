/*
 * Handles one item type in a RecyclerView: isForViewType says whether it owns a position, and
 * onCreateViewHolder and onBindViewHolder build and fill that row. The optional hooks do nothing,
 * and onFailedToRecycleView returns false, so subclasses override only what they use.
 */
package com.quamevik.sellhousemanager.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：一种item类型的代理，由AdapterDelegatesManager管理，负责判断类型、创建和绑定ViewHolder
 */
public abstract class AdapterDelegate<T> {

    /**
     * 该位置的数据是否由此代理处理
     */
    protected abstract boolean isForViewType(@NonNull T items, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull T items, RecyclerView.ViewHolder holder, int position);

    /**
     * Ignores the payloads and does a full bind instead; override this to apply partial updates.
     */
    public void onBindViewHolder(@NonNull T items, RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(items, holder, position);
    }

    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    protected boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return false;
    }

    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }
}

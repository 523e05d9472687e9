/*
 * RecyclerView adapter that holds one data object of type T. It forwards every callback it
 * overrides (view type, creation, binding with or without payloads, recycling, attach and detach)
 * to a shared AdapterDelegatesManager and passes the data along when the call needs it.
 * getItemCount is not implemented here, so subclasses must report the size of items.
 */
package com.quamevik.sellhousemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：多种item类型的RecyclerView适配器，把各项工作交给AdapterDelegatesManager中的代理
 */
public abstract class DelegationRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected AdapterDelegatesManager<T> delegatesManager;
    /**
     * The whole data set as one object, such as a list. It is null until setDataItems is called
     * and is handed to the manager on every view-type and bind call.
     */
    protected T items;

    public DelegationRecyclerAdapter(AdapterDelegatesManager<T> delegatesManager) {
        this.delegatesManager = delegatesManager;
    }

    public void setDataItems(T items) {
        this.items = items;
        // Full refresh, because no comparison of old and new items is made.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Passes the payloads through so a delegate can update only the changed parts of a row.
        delegatesManager.onBindViewHolder(items, holder, position, payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The manager's answer tells RecyclerView whether to recycle a holder that still has
        // transient state.
        return delegatesManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
    }
}

/*
 * Routes RecyclerView adapter callbacks to a list of registered delegates, each of which handles
 * one kind of row. A row's view type is the index of its delegate in that list. getItemViewType
 * picks that index, and every other callback uses the holder's view type to reach the same
 * delegate. Because of this, delegates must be added in a fixed order, and removing one shifts the
 * types of all delegates after it.
 */
package com.quamevik.sellhousemanager.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：管理多种类型item的Adapter
 */
public class AdapterDelegatesManager<T> {
    private ArrayList<AdapterDelegate> delegateList = new ArrayList<AdapterDelegate>();

    public void addDelegate(AdapterDelegate delegate) {
        delegateList.add(delegate);
    }

    public void removeDelegate(AdapterDelegate delegate) {
        delegateList.remove(delegate);

    }

    /**
     * viewType must be an index produced by getItemViewType, otherwise get throws
     * IndexOutOfBoundsException.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateList.get(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, RecyclerView.ViewHolder holder, int position) {
        delegateList.get(holder.getItemViewType()).onBindViewHolder(items, holder, position);
    }

    public void onBindViewHolder(@NonNull T items, RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        delegateList.get(holder.getItemViewType()).onBindViewHolder(items, holder, position, payloads);
    }

    public int getItemViewType(@NonNull T items, int pos) {
        int delegatesCount = delegateList.size();
        // The first delegate that accepts the position wins. If delegates 0 and 2 both accept, the
        // type is 0.
        for (int i = 0; i < delegatesCount; i++) {
            AdapterDelegate delegate = delegateList.get(i);
            if (delegate.isForViewType(items, pos)) {
                return i;
            }
        }
        // A position that no delegate accepts is reported as a NullPointerException that names the
        // position.
        throw new NullPointerException("No AdapterDelegate added that matches position=" + pos + " in data source");
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegateList.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return delegateList.get(holder.getItemViewType()).onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegateList.get(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegateList.get(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }
}

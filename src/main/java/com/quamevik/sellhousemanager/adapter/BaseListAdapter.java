/*
 * Base for ListView adapters that hold one list, shared by reference with the caller. Count, item
 * lookup and ids all read that list, and subclasses write getView using the inflater, context and
 * ImageManager set up in the constructor.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.quamevik.sellhousemanager.manager.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类，持有数据列表，子类实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ImageManager mImageManager;
    private List<T> mData;

    public BaseListAdapter(Context context) {
        // Starts with an empty, mutable list so that clearAll and addALL can change it.
        this(context, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageManager = new ImageManager(context);
        // The list is kept as given, not copied, so changes the caller makes show up in the
        // adapter.
        mData = list;
    }

    public List<T> getData() {
        return mData;
    }

    public void clearAll() {
        // Neither clearAll nor addALL notifies the view; call notifyDataSetChanged afterwards.
        mData.clear();
    }

    public void addALL(List<T> list) {
        mData.addAll(list);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}

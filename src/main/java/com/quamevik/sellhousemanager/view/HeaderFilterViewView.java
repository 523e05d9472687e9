/*
 * Puts a FilterView into a ListView as a header row. The FilterView is created once in the
 * constructor, so a click listener can be set before or after getView adds it. The nested listener
 * interface only extends FilterView's, so callers' listeners pass straight through.
 */
package com.quamevik.sellhousemanager.view;

import android.app.Activity;
import android.widget.ListView;

/**
 * 列表头部的筛选栏(假的筛选栏，点击后由页面顶部的FilterView展开筛选面板)
 */
public class HeaderFilterViewView extends HeaderViewInterface<Object> {
    private FilterView mFilterView;

    public HeaderFilterViewView(Activity context) {
        super(context);
        mFilterView = new FilterView(context, null);
    }

    @Override
    protected void getView(Object o, ListView listView) {
        listView.addHeaderView(mFilterView);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        mFilterView.setOnFilterClickListener(onFilterClickListener);
    }

    public interface OnFilterClickListener extends FilterView.OnFilterClickListener {
    }
}

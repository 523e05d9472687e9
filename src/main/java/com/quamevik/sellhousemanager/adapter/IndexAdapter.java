package com.quamevik.sellhousemanager.adapter;

import android.widget.BaseAdapter;

/**
 * 索引列表
 */
public abstract class IndexAdapter extends BaseAdapter {

    /**
     * 首字母的位置索引
     * @param section
     * @return
     */
    public abstract int getPositionForSection(int section);
}

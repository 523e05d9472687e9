/*
 * Base class for filling a ListView header from one entity. Callers use fillView, which skips a
 * null entity or an empty List. Otherwise it stores the entity in mEntity and passes it to the
 * subclass's getView.
 */
package com.quamevik.sellhousemanager.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**
 * 填充ListView头部View的公用抽象类
 *
 * @param <T> 参数类型
 */
public abstract class HeaderViewInterface<T> {
    protected Activity mContext;
    //传入的实体类
    protected T mEntity;
    //LayoutInflater
    protected LayoutInflater mInflate;

    public HeaderViewInterface(Activity context) {
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
    }

    /**
     * 获取顶部的View对象，操作其他的View对象进行数据填充
     */
    protected abstract void getView(T t, ListView listView);

    /**
     * 填充头部View的函数,必须通过此函数填充数据
     */
    public boolean fillView(T t, ListView listView) {
        //传入的实体类null或者List实体类size=0 返回false不填充
        if (t == null || (t instanceof List && ((List) t).size() == 0))
            return false;
        // The entity is stored before getView runs, so subclass code can read mEntity while it
        // fills the header.
        mEntity = t;
        getView(t, listView);
        return true;
    }
}

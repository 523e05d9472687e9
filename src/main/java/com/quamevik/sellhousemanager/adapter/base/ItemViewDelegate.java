/*
 * One row kind: its layout, which items it claims, and how it binds them.
 */
package com.quamevik.sellhousemanager.adapter.base;

public interface ItemViewDelegate<T>
{
  //适配器布局layout
    int getItemViewLayoutId();
    //根据条件
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}

/*
 * Passes the context and orientation straight to the support library decoration and adds nothing,
 * so it draws exactly as that class does.
 */
package com.quamevik.sellhousemanager.widget;

import android.content.Context;

/**
 * 列表分割线(系统listDivider)，orientation取LinearLayoutManager.VERTICAL/HORIZONTAL。
 * 即support库的DividerItemDecoration(ui.fragment.CGenJinFragment中的同名内部类是它的改版，不绘制分割线)
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

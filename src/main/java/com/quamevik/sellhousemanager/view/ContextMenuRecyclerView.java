/*
 * Records the pressed child's adapter position and item id when its context menu opens, and gives
 * that record to onCreateContextMenu and the menu item handlers through getContextMenuInfo.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按列表项弹出上下文菜单时，带上被长按项的位置(AdapterView.AdapterContextMenuInfo)
 */
public class ContextMenuRecyclerView extends RecyclerView {
    private AdapterView.AdapterContextMenuInfo mContextMenuInfo;

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // The info must be stored before calling super, which builds the menu and reads
        // getContextMenuInfo.
        mContextMenuInfo = new AdapterView.AdapterContextMenuInfo(originalView, getChildAdapterPosition(originalView),
                getChildItemId(originalView));
        return super.showContextMenuForChild(originalView);
    }
}

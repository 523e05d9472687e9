/*
 * A SwipeRefreshLayout that asks a view chosen through setScrollUpChild whether it can still
 * scroll up. The pull-to-refresh gesture then starts only when that view, which may be nested
 * deeper, is at its top.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新布局：由指定的子View(而非直接子View)判断能否继续向上滚动
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {
    private View mScrollUpChild;

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // A direction of -1 asks about scrolling toward the top. Without a chosen view, the
            // default check against the direct child applies.
            return mScrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }
}

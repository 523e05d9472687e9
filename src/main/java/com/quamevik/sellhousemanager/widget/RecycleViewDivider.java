/*
 * Reserves mDividerHeight pixels below each item and, in onDraw, paints one rectangle per visible
 * child with a single fill Paint before the items themselves are drawn. Orientation, thickness and
 * colour are fixed in the constructor.
 */
package com.quamevik.sellhousemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 指定高度和颜色的RecyclerView分割线：每个item下方留出dividerHeight，
 * HORIZONTAL时在其中画横线，VERTICAL时在item右侧画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;
    private int mOrientation;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL / HORIZONTAL
     * @param dividerHeight 分割线高度(px)
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same bottom offset applies to every item, the last one included.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The bar starts past the child's right margin and spans the padded parent height;
                // right 300, margin 8 and thickness 2 give x 308 to 310.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getMeasuredHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                // The bar sits inside the gap that getItemOffsets reserved: bottom 200, margin 0
                // and thickness 2 fill y 200 to 202 across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getMeasuredWidth() - parent.getPaddingRight(),
                        top + mDividerHeight, mPaint);
            }
        }
    }
}

/*
 * A flow layout. onMeasure and onLayout walk the visible children with the same wrapping rule: a
 * child starts a new row when it would cross the available width, unless it is first in its row.
 * mSpacing separates both children and rows. Each added child has its padding replaced with fixed
 * values. onLayout only places children at their measured sizes, so the two loops must keep the
 * same rule.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子View从左到右排列，一行放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {
    private int mSpacing;       //标签之间的间距
    private int mPaddingHor;    //标签的水平内边距
    private int mPaddingVer;    //标签的垂直内边距

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = (int) (6 * density);
        mPaddingHor = (int) (5 * density);
        mPaddingVer = (int) (2 * density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces whatever padding the child had when it was added. Later setPadding calls on the
        // child override this.
        child.setPadding(mPaddingHor, mPaddingVer, mPaddingHor, mPaddingVer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width the limit is effectively infinite, so all children fit on one
        // row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            // The x > 0 check means a child wider than the limit still goes onto its own row
            // rather than leaving an empty one.
            if (x > 0 && x + cw > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Example: limit 200, spacing 12, children 80, 80 and 80. After two children x is 184;
            // 184 + 80 > 200, so the third wraps. usedWidth ends at 172.
            x += cw + mSpacing;
            // Subtracting the spacing keeps the trailing gap out of the measured width.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The loop only adds completed rows, so the last row's height and the vertical padding are
        // added here.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in this view's own coordinates. Since x starts at the left padding, this
        // matches onMeasure's limit when the final width equals the measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, shifted by the left padding.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}

/*
 * Draws a red badge with centred white 11sp text on one GradientDrawable, whose corner radius
 * follows the view's height.
 */
package com.quamevik.sellhousemanager.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标：红底白字，圆角为高度的一半(无文字时为圆点)，由UnreadMsgUtils设置内容和大小
 */
public class MsgView extends TextView {
    private GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setColor(Color.parseColor("#F43530"));
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the current height: a badge 20px tall gets 10, which makes a circle
        // when it is 20px wide and a pill when text widens it.
        mBackground.setCornerRadius(h / 2f);
    }
}

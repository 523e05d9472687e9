/*
 * Builds a pull-to-refresh header in code for XRefreshView. A centered hint line is rewritten by
 * the library's state callbacks, and a smaller last-refresh time line stays hidden until a
 * positive time arrives. hide and show toggle the whole header.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * XRefreshView的下拉刷新头部：按刷新状态显示提示文字和上次刷新时间
 */
public class CommRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    private TextView mHintTv;
    private TextView mTimeTv;

    public CommRefreshViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp of vertical padding, converted to pixels with the display density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mHintTv = new TextView(context);
        mHintTv.setTextColor(Color.GRAY);
        addView(mHintTv);
        mTimeTv = new TextView(context);
        mTimeTv.setTextColor(Color.GRAY);
        mTimeTv.setTextSize(12);
        mTimeTv.setVisibility(GONE);
        addView(mTimeTv);
        // Sets the idle hint at once, so the header is not blank before the first callback.
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        mHintTv.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mHintTv.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        mHintTv.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        mHintTv.setText(success ? "刷新成功" : "刷新失败");
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // A time of 0 or less is treated as never refreshed, which leaves the earlier text and
        // visibility unchanged.
        if (lastRefreshTime > 0) {
            mTimeTv.setText("上次刷新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastRefreshTime)));
            mTimeTv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}

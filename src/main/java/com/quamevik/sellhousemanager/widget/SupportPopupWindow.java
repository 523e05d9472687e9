/*
 * Popup window that, on Android N and later, resets its height before a drop-down show to the
 * space between the anchor's visible bottom and the bottom of the display.
 */
package com.quamevik.sellhousemanager.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 解决Android 7.0以上高度为MATCH_PARENT时showAsDropDown盖住整个屏幕的问题：
 * 显示前把高度改为锚点下方到屏幕底部的距离
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SupportPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On a 1920-pixel display with the anchor's visible bottom at 300 the height becomes
            // 1620, which replaces any height given to the constructor.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}

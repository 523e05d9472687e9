/*
 * Turns a count or a text into a visible badge by editing the view's existing layout params and
 * converting dp sizes with the display density. The params must already exist, so the view needs
 * to be attached to a layout.
 */
package com.quamevik.sellhousemanager.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.quamevik.sellhousemanager.widget.MsgView;

/**
 * 未读消息提示：数量为 0 时显示小圆点，1-99 显示数字，更多显示 99+
 */
public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (num <= 0) {
            showDot(msgView);
        } else {
            // Counts above 99 become the three-character text 99+, which takes the wide branch
            // below.
            show(msgView, num > 99 ? "99+" : String.valueOf(num));
        }
    }

    public static void show(MsgView msgView, String text) {
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(text);
        lp.height = (int) (18 * dm.density);
        // One character fits an 18 dp square, while longer text such as 12 or 99+ wraps its width
        // with 6 dp of padding on each side.
        if (text.length() <= 1) {
            lp.width = (int) (18 * dm.density);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
        }
        msgView.setLayoutParams(lp);
    }

    private static void showDot(MsgView msgView) {
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        msgView.setVisibility(View.VISIBLE);
        msgView.setText("");
        lp.width = (int) (5 * dm.density);
        lp.height = (int) (5 * dm.density);
        msgView.setLayoutParams(lp);
    }
}

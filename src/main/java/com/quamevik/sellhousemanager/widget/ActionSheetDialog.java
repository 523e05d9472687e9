/*
 * A bottom action sheet built in builder style. builder inflates the layout and creates the
 * Dialog, addSheetItem only queues items, and show creates one TextView row per item and then
 * shows the dialog. builder must be called before setCancelable, setCanceledOnTouchOutside or
 * show, because they use the dialog and layout it creates. Tapping a row calls its listener with
 * the row's 1-based number and then dismisses; the cancel view only dismisses.
 */
package com.quamevik.sellhousemanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS风格的底部选项菜单：new ActionSheetDialog(context).builder().addSheetItem(..).show()
 */
public class ActionSheetDialog {
    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mContentLayout;
    /**
     * Items are kept in the order added, and that order gives their 1-based numbers.
     */
    private List<SheetItem> mSheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        // A minimum width of the full screen width makes the sheet span edge to edge.
        view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        mContentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity with match-parent width anchors the sheet along the bottom of the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param listener 点击回调，参数为条目序号(从1开始)
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        mSheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Rows are cleared first so a repeated show does not duplicate them. The queued items
        // remain, so each show rebuilds the same rows.
        mContentLayout.removeAllViews();
        // Row height is 45 dp in pixels, e.g. 90 px at density 2.0.
        int height = (int) (45 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= mSheetItemList.size(); i++) {
            // A final copy of the loop counter is captured for the click listener, giving 1 for
            // the first item.
            final int index = i;
            final SheetItem sheetItem = mSheetItemList.get(i - 1);
            TextView textView = new TextView(mContext);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; tapping the row then only dismisses the sheet.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    mDialog.dismiss();
                }
            });
            mContentLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void show() {
        setSheetItems();
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Item text colors. Each constant holds a hex string that setSheetItems passes to
     * Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * A centered alert dialog built in builder style. builder inflates the layout, looks up its views
 * and creates the Dialog; the setters fill in the title, message and buttons and make each
 * visible. show decides whether the divider between the buttons appears. builder must run first,
 * because every setter uses the views it looks up. Each button runs its listener, if any, and then
 * dismisses.
 */
package com.quamevik.sellhousemanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;

/**
 * iOS风格的提示框：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 */
public class AlertDialog {
    private Context mContext;
    /**
     * Protected, so subclasses, including ones in other packages, can reach the dialog.
     */
    protected Dialog mDialog;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private TextView mNegBtn;
    private TextView mPosBtn;
    private View mLine;

    public AlertDialog(Context context) {
        this.mContext = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alertdialog, null);
        mTitleTv = (TextView) view.findViewById(R.id.txt_title);
        mMsgTv = (TextView) view.findViewById(R.id.txt_msg);
        mNegBtn = (TextView) view.findViewById(R.id.btn_neg);
        mPosBtn = (TextView) view.findViewById(R.id.btn_pos);
        mLine = view.findViewById(R.id.img_line);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background means only the inflated layout's own background shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitleTv.setText(title);
        // Each setter makes its view visible. Views that are never set keep the visibility defined
        // in the layout.
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsgTv.setText(msg);
        mMsgTv.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPosBtn, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegBtn, text, listener);
        return this;
    }

    //点击按钮先回调再关闭对话框
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        //两个按钮都显示时才需要中间的分隔线
        boolean both = mPosBtn.getVisibility() == View.VISIBLE && mNegBtn.getVisibility() == View.VISIBLE;
        mLine.setVisibility(both ? View.VISIBLE : View.GONE);
        mDialog.show();
    }
}

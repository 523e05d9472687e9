/*
 * Extends AlertDialog with a builder() that returns this subclass for chaining, and close(), which
 * dismisses the inherited mDialog only when it exists and is showing.
 */
package com.quamevik.sellhousemanager.widget;

import android.content.Context;

/**
 * 与AlertDialog相同的提示框，另外可以由外部关闭(如推送来了新消息时关掉旧的提示)
 */
public class AlertNormalDialog extends AlertDialog {

    public AlertNormalDialog(Context context) {
        super(context);
    }

    @Override
    public AlertNormalDialog builder() {
        super.builder();
        return this;
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

// Stand-in for XRefreshView 3.6.x (com.andview.refreshview, not served): the load-more footer; XRefreshView
// sets its text for the load-more state.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // Fixed text; XRefreshView's footer changes it per state.
        setText("上拉加载更多");
    }
}

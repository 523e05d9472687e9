/*
 * A FrameLayout holding a full-size ListView with a 24 dp SideBar laid over its right edge.
 * Touching a sidebar label converts it to a section key, asks the IndexAdapter for that section's
 * position, and scrolls the list there. Sidebar touches do nothing until setIndexAdapter has been
 * called.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quamevik.sellhousemanager.adapter.IndexAdapter;

/**
 * 带右侧索引条的ListView：点击/滑动索引条时列表跳到对应的分组
 */
public class SideBarListView extends FrameLayout {
    private ListView mListView;
    private SideBar mSideBar;
    private IndexAdapter mIndexAdapter;

    public SideBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSideBar = new SideBar(context);
        int sideBarWidth = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mSideBar, new LayoutParams(sideBarWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mSideBar.setOnTouchingWordChangedListener(new SideBar.OnTouchingWordChangedListener() {
            @Override
            public void onTouchingWordChanged(String word) {
                if (mIndexAdapter == null) {
                    return;
                }
                //数字索引(楼层，如"12F")按数值定位，其余按首字符(如"#")定位
                int section;
                try {
                    // Example: "12F" becomes "12" and parses to 12. "#" fails to parse, so its
                    // char code is used as the key instead.
                    section = Integer.parseInt(word.replace("F", ""));
                } catch (NumberFormatException e) {
                    section = word.charAt(0);
                }
                int position = mIndexAdapter.getPositionForSection(section);
                // A position of -1 is treated as "no matching row", and the list stays where it
                // is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    public ListView getListview() {
        return mListView;
    }

    public SideBar getSidebar() {
        return mSideBar;
    }

    public void setIndexAdapter(IndexAdapter adapter) {
        // The same adapter serves both the section lookup and the displayed rows, so the positions
        // it returns refer to the list being shown.
        mIndexAdapter = adapter;
        mListView.setAdapter(adapter);
    }
}

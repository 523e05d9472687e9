/*
 * A ScrollView that reports its vertical scroll offset and the start and end of each touch gesture
 * to one Callbacks object. A caller can use the offset to decide when a view should stick and the
 * down/up events to know when the user is dragging. All events still reach super, so scrolling
 * behaves normally.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动位置和按下/抬起事件回调出去的ScrollView，用于实现吸顶效果
 */
public class StickyScrollView extends ScrollView {
    private Callbacks mCallbacks;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Only the vertical offset t is passed on; horizontal scrolling is not reported.
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            // getActionMasked strips the pointer-index bits. Only the first finger down and the
            // final up or cancel are reported; extra fingers going down or up are not.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }
}

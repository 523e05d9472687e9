/*
 * A vertical index bar. setWords supplies the labels, onDraw splits the height into equal slots,
 * and onTouchEvent maps the finger's Y position to a slot. When the slot changes, the touch
 * handler highlights it and reports its label to the listener. mChoose is shared by drawing and
 * touch handling, and is reset to -1 by setWords and when the finger lifts or the gesture is
 * cancelled.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直排列的索引条，手指按下/滑动时回调当前触摸到的索引文字
 */
public class SideBar extends View {
    private String[] mWords = new String[0];
    /**
     * Index of the highlighted label, or -1 when none is highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingWordChangedListener mListener;

    public SideBar(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWords(String[] words) {
        mWords = words;
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingWordChangedListener(OnTouchingWordChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWords.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mWords.length;
        for (int i = 0; i < mWords.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3A8CFF") : Color.GRAY);
            // The text baseline is the slot's center plus a third of the text size, which roughly
            // centers the glyphs vertically in the slot.
            canvas.drawText(mWords[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mWords.length == 0) {
            // With no labels, touches are not consumed, so they pass to views below.
            return false;
        }
        // Example: height 260 with 26 labels and Y 135 gives 13.5, truncated to 13. The clamp
        // keeps drags above or below the view on the first or last label.
        int index = (int) (event.getY() / getHeight() * mWords.length);
        index = Math.max(0, Math.min(index, mWords.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                break;
            default:
                // The listener is called only when the slot changes, so dragging inside one slot
                // reports once.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingWordChanged(mWords[index]);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the MOVE and UP events of the same gesture.
        return true;
    }

    public interface OnTouchingWordChangedListener {
        void onTouchingWordChanged(String word);
    }
}

/*
 * Draws five sine waves across the view, each fainter and flatter than the one before, scaled by
 * the amplitude set through updateAmplitude. Every onDraw shifts the phase, so the waves move only
 * while something keeps triggering redraws, such as repeated updateAmplitude calls.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音输入的声波动画：几条相位不同的正弦波，振幅随音量变化
 */
public class WaveformView extends View {
    private static final int WAVE_COUNT = 5;
    private static final float MIN_AMPLITUDE = 0.05f;
    private static final float FREQUENCY = 1.5f;
    private static final float PHASE_SHIFT = -0.15f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude = MIN_AMPLITUDE;
    private float mPhase = 0;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#3A8CFF"));
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 更新振幅(0~1)并重绘
     */
    public void updateAmplitude(float amplitude) {
        // Values below MIN_AMPLITUDE are raised to it, so the waves never go fully flat. Values
        // above 1 are not clamped.
        mAmplitude = Math.max(amplitude, MIN_AMPLITUDE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float midY = getHeight() / 2f;
        float midX = width / 2f;
        // Leaves one stroke width of margin, so the crests are not clipped at the top and bottom
        // edges.
        float maxAmplitude = midY - mPaint.getStrokeWidth();
        for (int l = 0; l < WAVE_COUNT; l++) {
            // Waves 0 to 4 get progress 1, 0.8, 0.6, 0.4 and 0.2, giving amplitude factors 1, 0.7,
            // 0.4, 0.1 and -0.2. The last wave is drawn inverted. Alpha never falls below 20%,
            // i.e. 51.
            float progress = 1f - (float) l / WAVE_COUNT;
            float normedAmplitude = (1.5f * progress - 0.5f) * mAmplitude;
            mPaint.setAlpha((int) (255 * Math.max(progress, 0.2f)));
            mPath.reset();
            // The wave is sampled every 4 px. If the width is not a multiple of 4, the path ends
            // short of the right edge.
            for (int x = 0; x <= width; x += 4) {
                //两端振幅收敛为0
                float scaling = 1f - (float) Math.pow((x - midX) / midX, 2);
                float y = (float) (scaling * maxAmplitude * normedAmplitude
                        * Math.sin(2 * Math.PI * x / width * FREQUENCY + mPhase) + midY);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        mPhase += PHASE_SHIFT;
    }
}

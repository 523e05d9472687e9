/*
 * Back-ease-out evaluator: evaluate scales the fraction into a time, and calculate applies a cubic
 * curve that overshoots endValue and then settles on it. setDuration needs a nonzero value first,
 * because with the default 0 the division t/d is 0/0 and yields NaN.
 */
package com.quamevik.sellhousemanager.view;

import android.animation.TypeEvaluator;

/**
 * 回弹效果的估值器(Back Ease Out)：先越过终点再弹回
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float S = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        return calculate(t, b, c, mDuration);
    }

    //t:当前时间 b:起始值 c:变化量 d:总时长
    private float calculate(float t, float b, float c, float d) {
        t = t / d - 1;
        // Traced: at fraction 1 the shifted t is 0, giving c*1+b, which is endValue. At fraction 0
        // the shifted t is -1, giving c*(-(S+1)+S+1)+b, which is startValue.
        return c * (t * t * ((S + 1) * t + S) + 1) + b;
    }
}

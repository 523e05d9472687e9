/*
 * Plays a horizontal card flip on a view as two sequential rotations around the Y axis, each
 * taking half the duration.
 */
package com.quamevik.sellhousemanager.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimUtils {

    /**
     * 卡片翻转：前半段转到侧面(90°)，后半段从另一侧转回正面
     *
     * @param direction 1 向左翻，-1 向右翻
     */
    public static void flip(View view, int duration, int direction) {
        // A large camera distance, scaled by density, keeps the 3D rotation from looking
        // stretched.
        view.setCameraDistance(10000 * view.getResources().getDisplayMetrics().density);
        ObjectAnimator out = ObjectAnimator.ofFloat(view, "rotationY", 0, 90 * direction);
        // The second half starts at -90 times direction, on the opposite side, so the view turns
        // back in until it faces front.
        ObjectAnimator in = ObjectAnimator.ofFloat(view, "rotationY", -90 * direction, 0);
        out.setDuration(duration / 2);
        in.setDuration(duration / 2);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(out, in);
        set.start();
    }
}

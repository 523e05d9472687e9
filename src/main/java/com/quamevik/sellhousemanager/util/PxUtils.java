/*
 * Converts dp and sp to pixels, and both round to the nearest value; sp uses scaledDensity, so it
 * also follows the user's font size setting.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;

public class PxUtils {

    public static int dpToPx(int dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int spToPx(int sp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}

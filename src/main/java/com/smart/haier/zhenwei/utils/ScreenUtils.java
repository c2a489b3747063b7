/*
 * Screen, resource and unit helpers. The resource lookups return 0 on any exception, and the unit
 * conversions round to the nearest pixel.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;

public class ScreenUtils {
    /**
     * Reads the system resources' display metrics, so no context is needed.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDimenPixelSize(Context context,@DimenRes int id) {
        int dimenPixel = 0;
        // A missing resource or a null context throws inside the try, and the method then returns
        // 0.
        try {
            dimenPixel = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {

        }
        return dimenPixel;
    }

    public static int getColorValue(Context context,@ColorRes int id) {
        int color = 0;
        try {
            color = context.getResources().getColor(id);
        } catch (Exception e) {

        }
        return color;
    }


    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        int px;
        // With a null context, dp is truncated to an int without scaling. Example: 10.7 becomes
        // 10.
        if (context == null) {
            px = (int) dp;
        } else {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel. Example: density 2.0 and
            // 10.3 dp give 20.6 + 0.5 = 21.1, which becomes 21.
            px = (int) (dp * scale + 0.5f);
        }
        return px;
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, float spVal) {
        // Unlike dpToPx, there is no null check, so a null context throws here.
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spVal * scaledDensity + 0.5f);
    }

}

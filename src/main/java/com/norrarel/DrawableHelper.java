/*
 * Makes the background drawable for a WidgetStyle: a rounded rectangle with 4 dp or 24 dp corners,
 * or a plain colour fill. A shape already set on the style wins. Otherwise the choice follows the
 * device API level and is written back into the style, so later calls with the same style skip the
 * version check.
 */
package com.norrarel;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;

public class DrawableHelper {
    public static Drawable createDrawable(WidgetStyle widgetStyle, int color) {
        // If a specific style has been provided just create that drawable
        if (widgetStyle.shape > 0) {
            switch (widgetStyle.shape) {
                case WidgetStyle.STYLE_SMALL_ROUNDED:
                    return createSmallRoundedDrawable(color);
                case WidgetStyle.STYLE_LARGE_ROUNDED:
                    return createLargeRoundedDrawable(color);
                case WidgetStyle.STYLE_COLOR_ONLY:
                    return createColorDrawable(color);
            }
        }

        // If not create according to the version of the OS
        Drawable drawable;
        // On API 21 and up, shape becomes 3 and a ColorDrawable is returned; on API 19 to 20,
        // shape becomes 2 with 24 dp corners; below 19, shape becomes 1 with 4 dp corners.
        if (Build.VERSION.SDK_INT >= 21) {
            widgetStyle.shape = WidgetStyle.STYLE_COLOR_ONLY;
            drawable = createColorDrawable(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            widgetStyle.shape = WidgetStyle.STYLE_LARGE_ROUNDED;
            drawable = createLargeRoundedDrawable(color);
        } else {
            widgetStyle.shape = WidgetStyle.STYLE_SMALL_ROUNDED;
            drawable = createSmallRoundedDrawable(color);
        }

        return drawable;
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics, so no Context is needed, and rounds to the nearest
        // pixel; for example, 24 dp at density 2.0 gives 48 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    private static GradientDrawable createSmallRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(4));
        drawable.setColor(color);
        return drawable;
    }

    private static GradientDrawable createLargeRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(24));
        drawable.setColor(color);
        return drawable;
    }

    private static ColorDrawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }
}

/*
 * Turns a six-digit RRGGBB hex string into an opaque ARGB colour int.
 */
package com.norrarel;

import android.graphics.Color;

public class ColorUtils {
    public static int parseRgbColor(String color) {
        return Color.parseColor("#FF".concat(color));
    }
}

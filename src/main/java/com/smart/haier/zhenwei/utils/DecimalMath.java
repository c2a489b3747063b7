/*
 * Each operation converts both doubles with BigDecimal.valueOf, computes exactly, and rounds the
 * result through round2.
 */
package com.smart.haier.zhenwei.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic: exact decimal operations, results rounded half-up to 2 decimals.
 */
public class DecimalMath {

    public static double add2(double a, double b) {
        // valueOf goes through the double's shortest string form, so 0.1 + 0.2 gives 0.3, not
        // 0.30000000000000004.
        return round2(BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)));
    }

    public static double subtract2(double a, double b) {
        return round2(BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)));
    }

    public static double multiply2(double a, double b) {
        return round2(BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)));
    }

    private static double round2(BigDecimal value) {
        // HALF_UP at scale 2: 1.005 becomes 1.01.
        return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}

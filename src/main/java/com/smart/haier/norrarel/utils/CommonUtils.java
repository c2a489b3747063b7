/*
 * Holds unrelated static helpers: screen width and dp-to-pixel conversion, price and date
 * formatting, lenient integer parsing, the app's version code, and a reflective change to WebView
 * internals. None of them keeps state between calls.
 */
package com.smart.haier.norrarel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    public static int getScreenWidth() {
        // Uses the system-wide display metrics, so no Context is needed.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static String withYuanSymbol(String price) {
        // Null or empty input gives an empty string. Otherwise the yuan sign and a space are put
        // in front, so "9.5" becomes "¥ 9.5".
        return TextUtils.isEmpty(price) ? "" : "\u00A5 " + price;
    }

    public static String formatPrice(Double price) {
        // The trailing ".0" is dropped first, so 12.0 becomes "¥ 12" and 12.5 becomes "¥ 12.5".
        return withYuanSymbol(trimTrailingZero(price));
    }

    public static String trimTrailingZero(Double number) {
        String str = String.valueOf(number);
        String[] strings = str.split("\\.");
        // A whole number such as 12.0 has a zero remainder, so only the part before the dot, "12",
        // is returned. Any fraction keeps the full text.
        return number % 1 == 0 ? strings[0] : str;
    }

    public static int parseIntSafe(String val) {
        // The result defaults to 0, so null, empty or non-numeric input returns the same value as
        // "0". The stack trace is printed.
        int result = 0;
        try {
            result = Integer.parseInt(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String intToString(int i) {
        return String.valueOf(i);
    }

    public static String longToString(long i) {
        return String.valueOf(i);

    }


    public static String formatDateAfterDays(long timestamp, int addDays) {
        Date date = new Date(timestamp);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries over month and year boundaries, so adding 1 on the last day of a month
        // gives the first day of the next month. Negative values go back in time.
        c.add(Calendar.DATE, addDays);
        // Formats in the device's default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String ds = f.format(c.getTimeInMillis());
        return ds;
    }

    public static String formatTimestamp(long date) {
        String time = String.valueOf(date);
        long timestamp;
        // a 10-digit value is taken as seconds
        if (time.length() == 10) {
            timestamp = new Long(date) * 1000;
        } else {
            // Any other length, such as a 13-digit millisecond value, is used as is.
            timestamp = date;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String ds = f.format(new Date(timestamp));
        return ds;
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 15 dp is 22.5 and becomes 23.
        return Math.round(scale * dp);
    }

    /**
     * Replaces the window manager held by the static config callback inside WebView. Any
     * reflection failure, such as a field this platform lacks, is ignored and changes nothing.
     */
    public static void patchWebViewWindowManager(WindowManager windowManager) {
        try {
            // Only the types of the first two fields are read, not their values, so only the
            // static callback field and its window manager field need setAccessible.
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> mWebViewCoreClass = mWebViewCoreField.getType();
            Field mBrowserFrameField = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameClass = mBrowserFrameField.getType();

            Field sConfigCallbackField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object configCallbackObj = sConfigCallbackField.get(null);

            // Skips the write while the static callback has not been created.
            if (configCallbackObj != null) {
                Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                mWindowManagerField.set(configCallbackObj, windowManager);
            }
        } catch (Exception e) {
        }
    }

    public static int getVersionCode(Context ctx) {
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        try {
            String pkName = ctx.getPackageName();
            versionCode = ctx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}

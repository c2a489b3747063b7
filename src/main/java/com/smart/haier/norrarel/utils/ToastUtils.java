/*
 * Shows short toasts, either at the bottom centre or at a given gravity. Null contexts and empty
 * messages are dropped.
 */
package com.smart.haier.norrarel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Public switch checked by both public methods; setting it to false silences every toast from
     * this class.
     */
    public static boolean enabled = true;

    private static void showBottomToast(Context context, String message, int duration) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        showToastWithGravity(context, message, duration, gravity);
    }

    private static void showToastWithGravity(Context context, String message, int duration, int gravity) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
        // Always shows for the short duration, with no offset from the gravity edge.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        if (!enabled) return;
        showBottomToast(context, message, 2000);
    }


    public static void showToastAt(Context context, String message, int gravity) {
        if (!enabled) return;
        showToastWithGravity(context, message, 2000, gravity);
    }
}

/*
 * Builds a loading Dialog in code, without a layout resource: a vertical, centered LinearLayout
 * holding a spinner and an optional message.
 */
package com.smart.haier.zhenwei.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialogBuilder {

    /**
     * A dialog with a spinner above the message (the message is hidden when empty), using
     * themeStyle as the dialog theme and animStyle as its window animations.
     */
    public static Dialog createLoadingDialog(Context context, String message, int themeStyle, int animStyle) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the current screen.
        int padding = ScreenUtils.dpToPx(context, 16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));

        TextView text = new TextView(context);
        text.setText(message);
        // isEmpty covers both null and "", so no empty text line is left under the spinner.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        content.addView(text);

        Dialog dialog = new Dialog(context, themeStyle);
        dialog.setContentView(content);
        dialog.getWindow().setWindowAnimations(animStyle);
        // Returned unshown; the caller decides when to show and dismiss it.
        return dialog;
    }
}

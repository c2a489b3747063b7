/*
 * Shows a new-version dialog over a screen with no layout of its own and opens the download link
 * with ACTION_VIEW. start passes the link and a must-update flag, and onCreate builds the dialog
 * from them. When the flag is set there is no cancel button, and cancelling the dialog ends the
 * whole process. Otherwise cancelling or tapping cancel just closes this screen without animation.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

public class UpdateActivity extends BaseActivity {
    private String url;
    private boolean mustUpdate;

    public static void start(Context context, String url, boolean isMustUpdate) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_must_update", isMustUpdate);
        context.startActivity(intent);
        // 没有上下文情况判断下
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        mustUpdate = getIntent().getBooleanExtra("is_must_update", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("新版本");
        if (mustUpdate) {
            builder.setMessage("更新至新版本!");
        } else {
            builder.setMessage("是否要更新至新版本?");
            builder.setNegativeButton("取消", this::onNegativeClick);
        }

        // The listener is null here. The real handler is set on the button after show, because
        // getButton returns null before then. A handler set straight on the button does not
        // dismiss the dialog, so the dialog stays up after the link opens.
        builder.setPositiveButton("更新", null);
        AlertDialog dialog = builder.create();

        // Outside taps don't cancel the dialog, but the back key still does and reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this::onCancel);
        dialog.show();

        Button updateButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        updateButton.setOnClickListener(this::openUpdateUrl);
    }

    // 不操作，关闭找开，退出找开的
    final void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
        overridePendingTransition(0, 0);
    }

    void onCancel(DialogInterface dialog) {
        if (mustUpdate) {
            dialog.dismiss();
            finish();
            // Kills the process after finishing, so backing out of a required update ends the app
            // instead of returning to it.
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            dialog.dismiss();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    void openUpdateUrl(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}

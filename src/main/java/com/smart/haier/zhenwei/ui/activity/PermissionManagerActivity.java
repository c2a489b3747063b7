/*
 * Runs one permission round per launch. requestPermissions packs a tag and the PermissionRequest
 * list into an Intent, onCreate unpacks them and calls refreshPermissions, and the system's answer
 * arrives in onRequestPermissionsResult. From there either sendResult ends the round, or a dialog
 * routes through the listener classes to the handlers below. Those handlers ask again, give up, or
 * open settings and let onResume re-check on return. The shared state is tag, requests and the
 * openedSettings flag.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen that asks Android for the given permissions. A refused required permission
 * is explained with its rationale (ask again / give up); one refused for good leads to the app's
 * settings page. The result (tag + code) is posted on EventBus and sent as the broadcast
 * "com.smart.haier.zhenwei.permission" (extra "extra"); code 1 granted, -1 refused, -2 refused
 * in the settings dialog.
 */
public class PermissionManagerActivity extends BaseActivity {
    public static final String ACTION_PERMISSION = "com.smart.haier.zhenwei.permission";
    private static final int REQUEST_CODE = 1;

    private String tag;
    private ArrayList<PermissionRequest> requests;
    private boolean openedSettings;

    public static void requestPermissions(Context context, String tag, PermissionRequest... requests) {
        Intent intent = new Intent(context, PermissionManagerActivity.class);
        intent.putExtra("tag", tag);
        // Copied into an ArrayList because it is Serializable and can go into the Intent as one
        // extra; PermissionRequest is Serializable for the same reason.
        ArrayList<PermissionRequest> list = new ArrayList<>();
        for (PermissionRequest request : requests) {
            list.add(request);
        }
        intent.putExtra("requests", list);
        // A non-Activity context has no task to start in, so Android needs FLAG_ACTIVITY_NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Zero animations let the transparent screen appear with no transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 is fully transparent, so the calling screen stays visible behind the dialogs.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tag = getIntent().getStringExtra("tag");
        requests = (ArrayList<PermissionRequest>) getIntent().getSerializableExtra("requests");
        // Runs on every create, so an empty requests list ends at once with result 1.
        refreshPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings page: check again once the window is shown.
        if (openedSettings) {
            openedSettings = false;
            getWindow().getDecorView().post(PermissionRefreshRunnable.create(this));
        }
    }

    /** Asks for every permission not granted yet; result 1 when none is missing. */
    final void refreshPermissions() {
        // Only permissions not yet granted are asked for, so a re-check after a partial grant
        // requests just the remainder.
        List<String> missing = new ArrayList<>();
        for (PermissionRequest request : requests) {
            if (ContextCompat.checkSelfPermission(this, request.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(request.permission);
            }
        }
        if (missing.isEmpty()) {
            sendResult(1);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first refused required permission and shows one dialog for it, skipping
        // refused optional ones. For example, with CAMERA required and LOCATION optional and both
        // refused, the CAMERA dialog is shown; if only LOCATION is refused, the result is 1. An
        // empty permissions array skips the loop and also gives result 1.
        for (int i = 0; i < permissions.length; i++) {
            PermissionRequest request = findRequest(permissions[i]);
            // A permission that is not in requests gets null from findRequest and is treated like
            // an optional one.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED || request == null || !request.required) {
                continue;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(request.rationale);
            // True when the user refused but may still be asked, so the dialog offers another try
            // and cannot be dismissed with back or an outside tap.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, request.permission)) {
                builder.setCancelable(false)
                        .setPositiveButton("确定", PermissionPositiveClickListener.create(this))
                        .setNegativeButton("取消", PermissionNegativeClickListener.create(this));
            } else {
                // Refused for good ("don't ask again"): only the settings page can grant it.
                builder.setTitle("权限申请")
                        .setOnCancelListener(PermissionDismissListener.create(this))
                        .setPositiveButton("去设置", PermissionConfirmClickListener.create(this))
                        .setNegativeButton("取消", PermissionCancelClickListener.create(this));
            }
            builder.show();
            // Returning here leaves the activity open; the dialog's handlers then end or continue
            // the round.
            return;
        }
        sendResult(1);
    }

    private PermissionRequest findRequest(String permission) {
        for (PermissionRequest request : requests) {
            if (request.permission.equals(permission)) {
                return request;
            }
        }
        return null;
    }

    /** Rationale dialog: ask again. */
    final void onPositiveButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Asks again only for what is still missing; refreshPermissions sends result 1 if
        // everything has been granted by then.
        refreshPermissions();
    }

    /** Rationale dialog: give up. */
    final void onNegativeButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sendResult(-1);
    }

    /** Settings dialog: open this app's settings page, check again on return. */
    final void onSettingsConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before leaving so that onResume knows the return comes from the settings page.
        openedSettings = true;
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    /** Settings dialog: give up. */
    final void onSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        sendResult(-2);
    }

    /** Settings dialog cancelled with back. */
    final void onDialogCancel(DialogInterface dialog) {
        // No dismiss call, because a cancel has already closed the dialog.
        sendResult(-2);
    }

    private void sendResult(int code) {
        PermissionResult result = new PermissionResult(tag, code);
        // The same PermissionResult goes to EventBus subscribers and to broadcast receivers, and
        // listeners tell rounds apart by tag. finish then closes this screen, with zero
        // transitions as on entry.
        EventBus.getDefault().post(result);
        sendBroadcast(new Intent(ACTION_PERMISSION).putExtra("extra", result));
        finish();
        overridePendingTransition(0, 0);
    }

    public static class PermissionRequest implements Serializable {
        public final String permission;
        /**
         * When false, a refusal of this permission is ignored, and the round can still end with 1.
         */
        public final boolean required;
        /**
         * Shown as the dialog message in both the retry dialog and the settings dialog.
         */
        public final String rationale;

        public PermissionRequest(String permission, boolean required, String rationale) {
            this.permission = permission;
            this.required = required;
            this.rationale = rationale;
        }
    }

    /**
     * Parcelable so it can travel as the broadcast's extra.
     */
    public static class PermissionResult implements Parcelable {
        public final String tag;
        public final int code;

        public PermissionResult(String tag, int code) {
            this.tag = tag;
            this.code = code;
        }

        /**
         * Reads tag then code, the exact order writeToParcel writes them; swapping the order on
         * either side corrupts the result.
         */
        protected PermissionResult(Parcel in) {
            tag = in.readString();
            code = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeInt(code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds a PermissionResult from a parcel through this public static CREATOR
         * field.
         */
        public static final Creator<PermissionResult> CREATOR = new Creator<PermissionResult>() {
            @Override
            public PermissionResult createFromParcel(Parcel in) {
                return new PermissionResult(in);
            }

            @Override
            public PermissionResult[] newArray(int size) {
                return new PermissionResult[size];
            }
        };
    }
}

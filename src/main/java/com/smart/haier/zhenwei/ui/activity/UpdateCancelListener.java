/*
 * Dialog cancel listener that passes the cancelled dialog to UpdateActivity.onCancel on the
 * activity captured in create; button clicks do not reach it.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
  private final UpdateActivity activity;

  private UpdateCancelListener(UpdateActivity updateActivity) {
    this.activity = updateActivity;
  }

  public static DialogInterface.OnCancelListener create(UpdateActivity updateActivity) {
    return new UpdateCancelListener(updateActivity);
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    this.activity.onCancel(dialogInterface);
  }
}

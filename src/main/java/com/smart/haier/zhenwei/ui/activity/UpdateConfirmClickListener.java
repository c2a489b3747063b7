package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards the dialog and button index to
 * UpdateActivity.onNegativeClick.
 */
final class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
  private final UpdateActivity activity;

  private UpdateConfirmClickListener(UpdateActivity updateActivity) {
    this.activity = updateActivity;
  }

  public static DialogInterface.OnClickListener create(UpdateActivity updateActivity) {
    return new UpdateConfirmClickListener(updateActivity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    this.activity.onNegativeClick(dialogInterface, i);
  }
}

/*
 * Adapts UpdateActivity to Android's DialogInterface.OnClickListener so the activity's
 * negative-button handler can be set on a dialog; the dialog and the clicked button index both
 * reach onNegativeClick unchanged.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards the dialog and button index to
 * UpdateActivity.onNegativeClick.
 */
final class UpdateNegativeClickListener implements DialogInterface.OnClickListener {
  private final UpdateActivity activity;

  private UpdateNegativeClickListener(UpdateActivity updateActivity) {
    this.activity = updateActivity;
  }

  public static DialogInterface.OnClickListener create(UpdateActivity updateActivity) {
    return new UpdateNegativeClickListener(updateActivity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    this.activity.onNegativeClick(dialogInterface, i);
  }
}

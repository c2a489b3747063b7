/*
 * Passes a cancelled dialog to PermissionManagerActivity.onDialogCancel. It fires when the dialog
 * is cancelled, for example by the back key, and not on button clicks.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;

final class PermissionDismissListener implements DialogInterface.OnCancelListener {
  private final PermissionManagerActivity activity;

  private PermissionDismissListener(PermissionManagerActivity permissionManagerActivity) {
    this.activity = permissionManagerActivity;
  }

  public static DialogInterface.OnCancelListener create(PermissionManagerActivity permissionManagerActivity) {
    return new PermissionDismissListener(permissionManagerActivity);
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    this.activity.onDialogCancel(dialogInterface);
  }
}

/*
 * Dialog click listener that forwards the dialog and the clicked button index to
 * PermissionManagerActivity.onPositiveButtonClick on the activity captured in create.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;

final class PermissionPositiveClickListener implements DialogInterface.OnClickListener {
  private final PermissionManagerActivity activity;

  private PermissionPositiveClickListener(PermissionManagerActivity permissionManagerActivity) {
    this.activity = permissionManagerActivity;
  }

  /**
   * Each call makes a new listener, and nothing is cached.
   */
  public static DialogInterface.OnClickListener create(PermissionManagerActivity permissionManagerActivity) {
    return new PermissionPositiveClickListener(permissionManagerActivity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    this.activity.onPositiveButtonClick(dialogInterface, i);
  }
}

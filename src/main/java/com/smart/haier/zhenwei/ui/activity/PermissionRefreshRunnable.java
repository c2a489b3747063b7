/*
 * Wraps PermissionManagerActivity.refreshPermissions as a plain Runnable, so the refresh can be
 * posted or scheduled like any task.
 */
package com.smart.haier.zhenwei.ui.activity;

final class PermissionRefreshRunnable implements Runnable {
  private final PermissionManagerActivity activity;

  private PermissionRefreshRunnable(PermissionManagerActivity permissionManagerActivity) {
    this.activity = permissionManagerActivity;
  }

  public static Runnable create(PermissionManagerActivity permissionManagerActivity) {
    return new PermissionRefreshRunnable(permissionManagerActivity);
  }

  @Override
  public void run() {
    this.activity.refreshPermissions();
  }
}

/*
 * View click listener that calls UpdateActivity.openUpdateUrl with the clicked view, on the
 * activity given to create; each create call returns a fresh instance.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
  private final UpdateActivity activity;

  private UpdateClickListener(UpdateActivity updateActivity) {
    this.activity = updateActivity;
  }

  public static View.OnClickListener create(UpdateActivity updateActivity) {
    return new UpdateClickListener(updateActivity);
  }

  @Override
  public void onClick(View view) {
    this.activity.openUpdateUrl(view);
  }
}

/*
 * Forwards each value from the action callback to NewAddressActivity.access$4700, along with the
 * activity captured when create was called.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class NewAddressSaveCallback implements ActionCallback {
  private final NewAddressActivity activity;

  private NewAddressSaveCallback(NewAddressActivity newAddressActivity) {
    this.activity = newAddressActivity;
  }

  public static ActionCallback create(NewAddressActivity newAddressActivity) {
    return new NewAddressSaveCallback(newAddressActivity);
  }

  @Override
  public void call(Object obj) {
    NewAddressActivity.access$4700(this.activity, obj);
  }
}

/*
 * Wraps one AddressListActivity so its back handling can be passed around as an ActionCallback.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to AddressListActivity.onBackClick.
 */
final class AddressListBackCallback implements ActionCallback {
  private final AddressListActivity activity;

  private AddressListBackCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static ActionCallback create(AddressListActivity addressListActivity) {
    return new AddressListBackCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    // obj goes through unchanged, null included; the activity decides what it means.
    this.activity.onBackClick(obj);
  }
}

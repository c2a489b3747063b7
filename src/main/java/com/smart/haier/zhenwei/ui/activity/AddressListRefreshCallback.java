package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to AddressListActivity.onBackClick.
 */
final class AddressListRefreshCallback implements ActionCallback {
  private final AddressListActivity activity;

  private AddressListRefreshCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static ActionCallback create(AddressListActivity addressListActivity) {
    return new AddressListRefreshCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onBackClick(obj);
  }
}

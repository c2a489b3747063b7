package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to AddressListActivity.onAddAddressClick.
 */
final class AddressListLoadCallback implements ActionCallback {
  private final AddressListActivity activity;

  private AddressListLoadCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static ActionCallback create(AddressListActivity addressListActivity) {
    return new AddressListLoadCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onAddAddressClick(obj);
  }
}

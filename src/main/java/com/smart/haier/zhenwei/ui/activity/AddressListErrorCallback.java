package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.mz;

/**
 * Callback that passes the received object to AddressListActivity.onSelectAddressClick.
 */
final class AddressListErrorCallback implements mz {
  private final AddressListActivity activity;

  private AddressListErrorCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static mz create(AddressListActivity addressListActivity) {
    return new AddressListErrorCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onSelectAddressClick(obj);
  }
}

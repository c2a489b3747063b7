package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.mz;

/**
 * Callback that passes the received object to AddressListActivity.onAddAddressClick.
 */
final class AddressListLoadCallback implements mz {
  private final AddressListActivity activity;

  private AddressListLoadCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static mz create(AddressListActivity addressListActivity) {
    return new AddressListLoadCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onAddAddressClick(obj);
  }
}

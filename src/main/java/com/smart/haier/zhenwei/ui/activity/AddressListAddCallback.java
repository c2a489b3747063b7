/*
 * Binds one AddressListActivity at creation, so an ActionCallback can be handed out in place of
 * the activity itself.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to AddressListActivity.onAddAddressClick.
 */
final class AddressListAddCallback implements ActionCallback {
  private final AddressListActivity activity;

  private AddressListAddCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  /**
   * The only way to get one, as the constructor is private; it returns the interface type, so
   * callers never depend on this class.
   */
  public static ActionCallback create(AddressListActivity addressListActivity) {
    return new AddressListAddCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onAddAddressClick(obj);
  }
}

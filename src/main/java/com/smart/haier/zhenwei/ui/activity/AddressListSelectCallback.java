/*
 * Lets code that knows only ActionCallback trigger selection handling on one AddressListActivity,
 * which is fixed when the callback is made.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to AddressListActivity.onSelectAddressClick.
 */
final class AddressListSelectCallback implements ActionCallback {
  private final AddressListActivity activity;

  /**
   * Private, so create is the only entry point; the activity reference is final and is never
   * replaced.
   */
  private AddressListSelectCallback(AddressListActivity addressListActivity) {
    this.activity = addressListActivity;
  }

  public static ActionCallback create(AddressListActivity addressListActivity) {
    return new AddressListSelectCallback(addressListActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onSelectAddressClick(obj);
  }
}

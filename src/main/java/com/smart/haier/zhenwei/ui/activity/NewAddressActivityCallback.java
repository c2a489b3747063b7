/*
 * ActionCallback that ends its NewAddressActivity through finishActivity, handing over whatever
 * value it receives; the activity is fixed when create builds the callback.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class NewAddressActivityCallback implements ActionCallback
{
  private final NewAddressActivity activity;

  private NewAddressActivityCallback(NewAddressActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(NewAddressActivity activity)
  {
    return new NewAddressActivityCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.finishActivity(value);
  }
}

/*
 * Forwards each value from the action callback to NewAddressActivity.access$4400, together with
 * the activity and the two wheel pickers captured in create.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norrarel.ActionCallback;

final class NewAddressPickerCallback implements ActionCallback {
  private final NewAddressActivity activity;
  private final WheelPicker firstPicker;
  private final WheelPicker secondPicker;

  private NewAddressPickerCallback(NewAddressActivity newAddressActivity, WheelPicker wheelPicker, WheelPicker wheelPicker2) {
    this.activity = newAddressActivity;
    this.firstPicker = wheelPicker;
    this.secondPicker = wheelPicker2;
  }

  /**
   * This is the only way to build one, and each call makes a new instance bound to the given
   * pickers.
   */
  public static ActionCallback create(NewAddressActivity newAddressActivity, WheelPicker wheelPicker, WheelPicker wheelPicker2) {
    return new NewAddressPickerCallback(newAddressActivity, wheelPicker, wheelPicker2);
  }

  @Override
  public void call(Object obj) {
    NewAddressActivity.access$4400(this.activity, this.firstPicker, this.secondPicker, obj);
  }
}

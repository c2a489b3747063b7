/*
 * Sends a wheel picker's selection to NewAddressActivity.updateCities with the target picker bound
 * at creation, the picker that fired, and the selected item and its position.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.aigestudio.wheelpicker.WheelPicker;

final class NewAddressWheelListener implements WheelPicker.OnItemSelectedListener {
  private final NewAddressActivity activity;
  private final WheelPicker targetPicker;

  private NewAddressWheelListener(NewAddressActivity newAddressActivity, WheelPicker wheelPicker) {
    this.activity = newAddressActivity;
    this.targetPicker = wheelPicker;
  }

  public static WheelPicker.OnItemSelectedListener create(NewAddressActivity newAddressActivity, WheelPicker wheelPicker) {
    return new NewAddressWheelListener(newAddressActivity, wheelPicker);
  }

  @Override
  public void onItemSelected(WheelPicker wheelPicker, Object obj, int i) {
    // The first picker argument is the fixed one chosen in create, and the second is the one whose
    // selection changed.
    this.activity.updateCities(this.targetPicker, wheelPicker, obj, i);
  }
}

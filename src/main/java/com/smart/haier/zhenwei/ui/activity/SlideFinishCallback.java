/*
 * ActionCallback used by SlidePanelActivity for debounced root-view clicks: call forwards the
 * value to onFinishRequested, which ends the activity through the sliding finish.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class SlideFinishCallback implements ActionCallback
{
  private final SlidePanelActivity activity;

  private SlideFinishCallback(SlidePanelActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(SlidePanelActivity activity)
  {
    return new SlideFinishCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onFinishRequested(value);
  }
}

/*
 * ActionCallback that passes a delivered value to PoiAdapter.handlePageResult, together with the
 * PoiAdapter and page number captured at creation.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class LocationSearchPageCallback implements ActionCallback
{
  private final LocationSearchActivity.PoiAdapter activity;
  /**
   * The page number is bound when the callback is made, so the result is matched to the page this
   * callback was created for.
   */
  private final int page;

  private LocationSearchPageCallback(LocationSearchActivity.PoiAdapter activity, int page)
  {
    this.activity = activity;
    this.page = page;
  }

  public static ActionCallback create(LocationSearchActivity.PoiAdapter activity, int page)
  {
    return new LocationSearchPageCallback(activity, page);
  }

  @Override
  public void call(Object value)
  {
    LocationSearchActivity.PoiAdapter.handlePageResult(activity, page, value);
  }
}

/*
 * Connects the pull-to-refresh gesture of a SwipeRefreshLayout to WebViewActivity.refresh on the
 * activity given to create; the listener keeps no other state.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final WebViewActivity activity;

  private WebViewRefreshListener(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(WebViewActivity webViewActivity) {
    return new WebViewRefreshListener(webViewActivity);
  }

  @Override
  public void onRefresh() {
    this.activity.refresh();
  }
}

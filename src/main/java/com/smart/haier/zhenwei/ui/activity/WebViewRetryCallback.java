package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to WebViewActivity.onRetry.
 */
final class WebViewRetryCallback implements ActionCallback {
  private final WebViewActivity activity;

  private WebViewRetryCallback(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static ActionCallback create(WebViewActivity webViewActivity) {
    return new WebViewRetryCallback(webViewActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onRetry(obj);
  }
}

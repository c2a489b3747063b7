package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to WebViewActivity.onRetry.
 */
final class WebViewCallbackB implements ActionCallback {
  private final WebViewActivity activity;

  private WebViewCallbackB(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static ActionCallback create(WebViewActivity webViewActivity) {
    return new WebViewCallbackB(webViewActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onRetry(obj);
  }
}

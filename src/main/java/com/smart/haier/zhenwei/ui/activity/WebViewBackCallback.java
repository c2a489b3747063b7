/*
 * Turns a WebViewActivity into an ActionCallback so its onBackClick handler can be registered
 * wherever a callback object is needed; create fixes which activity receives the calls.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to WebViewActivity.onBackClick.
 */
final class WebViewBackCallback implements ActionCallback {
  private final WebViewActivity activity;

  private WebViewBackCallback(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static ActionCallback create(WebViewActivity webViewActivity) {
    return new WebViewBackCallback(webViewActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onBackClick(obj);
  }
}

package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to the WebViewActivity it was created with.
 */
final class WebViewCallbackA implements ActionCallback {
  private final WebViewActivity activity;

  private WebViewCallbackA(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static ActionCallback create(WebViewActivity webViewActivity) {
    return new WebViewCallbackA(webViewActivity);
  }

  @Override
  public void call(Object obj) {
    WebViewActivity.access$3700(this.activity, obj);
  }
}

/*
 * Presents a WebViewActivity as an ActionCallback; each call goes through the static access$3700
 * method with the stored activity and the received object, unchanged.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to the WebViewActivity it was created with.
 */
final class WebViewCallback implements ActionCallback {
  private final WebViewActivity activity;

  private WebViewCallback(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static ActionCallback create(WebViewActivity webViewActivity) {
    return new WebViewCallback(webViewActivity);
  }

  @Override
  public void call(Object obj) {
    WebViewActivity.access$3700(this.activity, obj);
  }
}

/*
 * Click listener that passes the clicked view to WebViewActivity.access$3400, together with the
 * activity captured in create, and holds no other state.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {
  private final WebViewActivity activity;

  private WebViewClickListener(WebViewActivity webViewActivity) {
    this.activity = webViewActivity;
  }

  public static View.OnClickListener create(WebViewActivity webViewActivity) {
    return new WebViewClickListener(webViewActivity);
  }

  @Override
  public void onClick(View view) {
    WebViewActivity.access$3400(this.activity, view);
  }
}

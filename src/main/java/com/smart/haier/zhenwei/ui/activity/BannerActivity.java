/*
 * Shows a banner target in a WebView built in code and added to R.id.di. The url extra decides
 * how: a .png or .jpg url is wrapped in an img tag, stretched to full width by prettifyHtml and
 * loaded as inline HTML, while any other url is loaded directly. The WebView client and the chrome
 * client are static and shared by every instance, and onDestroy detaches and destroys the WebView.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BannerActivity extends BaseActivity {
    private FrameLayout container;
    private ImageView imageView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        container = (FrameLayout) findViewById(R.id.di);
        imageView = (ImageView) findViewById(R.id.dj);
        url = getIntent().getStringExtra("url");
        // The suffix check is case-sensitive, so a url ending in .PNG is loaded as a page.
        if (url.endsWith(".png") || url.endsWith(".jpg")) {
            // The src value is inserted unquoted; prettifyHtml reparses the markup with Jsoup
            // before it is loaded.
            htmlContent = "<img src=" + url + ">";
        }
        setupWebView();
        // setupWebView must run first because it creates webView.
        container.addView(webView);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is removed from its parent before destroy, and the field is cleared so a
            // second call does nothing.
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private WebView      webView;
    private String       url;
    /**
     * Static, so its progress-bar reference is shared across instances; the WeakReference inside
     * keeps it from holding a view alive.
     */
    private static ProgressChromeClient chromeClient = new ProgressChromeClient();

    @SuppressLint("JavascriptInterface") private void setupWebView() {
        // Passes the application-level window manager to a helper before the WebView is created.
        CommonUtils.patchWebViewWindowManager(
            (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        webView = new WebView(this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // Clears any bar set by an earlier instance; with null, progress updates are ignored.
        chromeClient.setProgressBar(null);
        webView.setWebChromeClient(chromeClient);

        // Exposes this activity to page scripts under the name norrarel; JavaScript is enabled
        // above.
        webView.addJavascriptInterface(this, "norrarel");
        if (!TextUtils.isEmpty(url)) {
            // Any url that is not .png or .jpg, .html included, goes to loadUrl; only image urls
            // take the inline-HTML path, whose content onCreate prepared.
            if (url.endsWith(".html")) {
                webView.loadUrl(url);
            }
            else if (!(url.endsWith(".png") || url.endsWith(".jpg"))) {
                webView.loadUrl(url);
            }
            else {
                // With no base URL, the image src must be an absolute url to load.
                webView.loadDataWithBaseURL(null, prettifyHtml(htmlContent), "text/html", "utf-8", null);
            }
        }
    }

    private static WebViewClient webViewClient = new WebViewClient() {
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        // Loading the url in the same view and returning true keeps every link navigation inside
        // this WebView.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    private static class ProgressChromeClient extends WebChromeClient {
        private WeakReference<ProgressBar> progressBar;

        /**
         * 设置ProgressBar引用
         */
        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = new WeakReference<>(progressBar);
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // progressBar is null until setProgressBar runs, and its referent may itself be null
            // or collected.
            if (progressBar != null) {
                ProgressBar bar = progressBar.get();
                if (bar != null) {
                    bar.setProgress(newProgress);
                    // The bar is hidden once loading reaches 100.
                    if (newProgress >= 100) {
                        bar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private String prettifyHtml(String htmlContent) {
        Document       document = Jsoup.parse(htmlContent);
        Elements       imgs     = document.getElementsByTag("img");
        for (Element img : imgs) {
            // Makes every img fill the WebView's width while keeping its aspect ratio.
            img.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", document.toString());
        // Jsoup's output wraps the fragment in a full html, head and body document.
        return document.toString();
    }

    private String htmlContent;
}

/*
 * Both constructors call init, which configures the settings and installs a WebChromeClient and a
 * WebViewClient. Those clients forward the page title, icon, load progress and load failures to
 * the one OnReceivedListener.
 */
package com.smart.haier.zhenwei.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set up for HTML5 pages (JavaScript, DOM storage, cache) that reports title, icon,
 * progress and errors to an OnReceivedListener.
 */
public class Html5WebView extends WebView {

    public interface OnReceivedListener {
        void onReceivedTitle(String title);

        void onReceivedIcon(Bitmap icon);

        void onReceivedError();

        void onReceivedSslError();

        void onProgressChanged(int newProgress);
    }

    /**
     * Must be set before a page loads, because the clients below call it without a null check.
     */
    private OnReceivedListener onReceivedListener;

    public Html5WebView(Context context) {
        super(context);
        init(context);
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnReceivedListener(OnReceivedListener listener) {
        onReceivedListener = listener;
    }

    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage enables localStorage and sessionStorage for pages.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Wide viewport plus overview mode lay a page out at its declared width and zoom it out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                onReceivedListener.onReceivedTitle(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                onReceivedListener.onReceivedIcon(icon);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, the same scale HProgressBarLoading draws.
                onReceivedListener.onProgressChanged(newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            // Called for main-frame errors only (the newer overload forwards those here).
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onReceivedListener.onReceivedError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops the load instead of proceeding past the certificate error; only
                // then is the listener told.
                handler.cancel();
                onReceivedListener.onReceivedSslError();
            }
        });
    }
}

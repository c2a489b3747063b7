/*
 * Shows a web page in an Html5WebView with a custom progress bar, a pull-to-refresh layout and an
 * error text that retries. The page URL arrives as the "url" extra; bindViews wires the buttons,
 * registers this activity as the view's listener and starts the load. Page progress, title and
 * errors come back through the OnReceivedListener callbacks, which drive the bar and the error
 * text. loadFinished stops progress updates once a load hits 100, until a refresh or retry clears
 * it. Back and the back key step through page history before closing.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.view.HProgressBarLoading;
import com.smart.haier.zhenwei.ui.view.Html5WebView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.NetworkUtils;

public class WebViewActivity extends BaseActivity implements
        Html5WebView.OnReceivedListener {
    private TextView titleText;
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView errorText;
    private RelativeLayout topBar;

    private SwipeRefreshLayout swipeRefresh;
    private Html5WebView webView;
    private HProgressBarLoading progressBar;
    private String url;
    /**
     * Set at progress 100; while it is true, onProgressChanged ignores further progress. refresh
     * and retry reset it.
     */
    private boolean loadFinished = false;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn);
        readUrl(getIntent());
        bindViews();
    }

    private void readUrl(Intent intent) {
        url = intent.getStringExtra("url");
    }

    @SuppressLint("JavascriptInterface")
    private void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.ey);
        backIcon = (ImageView) findViewById(R.id.l_);
        closeIcon = (ImageView) findViewById(R.id.f1);
        errorText = (TextView) findViewById(R.id.la);
        titleText = (TextView) findViewById(R.id.f0);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.gx);
        webView = (Html5WebView) findViewById(R.id.webView);
        progressBar = (HProgressBarLoading) findViewById(R.id.lb);

        backIcon.setSelected(true);
        ClickUtils.setDebouncedClick(backIcon, this::onBackClick);
        ClickUtils.setDebouncedClick(closeIcon, this::close);

        swipeRefresh.setColorSchemeResources(R.color.t);
        swipeRefresh.setOnRefreshListener(this::refresh);

        webView.setOnReceivedListener(this);
        // Exposes JsBridge to page scripts as the global jsObj.
        webView.addJavascriptInterface(new JsBridge(), "jsObj");
        webView.loadUrl(url);
    }

    final void onBackClick(Object v) {
        goBackOrFinish();
    }

    private void close(Object v) {
        finish();
    }

    /**
     * Stops the pull spinner at once, so load progress shows only in the top bar. Without a
     * network it hides the page and shows the error text instead of reloading.
     */
    final void refresh() {
        loadFinished = false;
        swipeRefresh.setRefreshing(false);

        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            swipeRefresh.setVisibility(View.GONE);
            showErrorState(false);
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it steps back in page history; the activity finishes only when
        // no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads a blank page before history is cleared and the view is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            topBar.removeView(webView);
            webView = null;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
    }

    @Override
    public void onReceivedError() {
        showError();
    }

    @Override
    public void onReceivedSslError() {

    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (!loadFinished) {
            // hideProgressAnimated leaves the bar INVISIBLE, so it is shown again when a new load
            // reports progress.
            if (View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (newProgress >= 80) {
                if (newProgress == 100) {
                    progressBar.setCurProgress(100, 500, new HProgressBarLoading.OnEndListener() {
                        @Override
                        public void onEnd() {
                            showErrorState(true);
                        }
                    });
                    loadFinished = true;
                } else {
                    progressBar.setCurProgress(100, 3000, new HProgressBarLoading.OnEndListener() {
                        @Override
                        public void onEnd() {
                            showErrorState(true);
                        }
                    });
                }
            } else {
                progressBar.setNormalProgress(newProgress);
            }
        }
    }

    /**
     * Hides the page and plays a short staged progress, 40 over 1000 ms and then 100 over 500 ms,
     * before the error text appears.
     */
    private void showError() {
        swipeRefresh.setVisibility(View.GONE);
        if (View.INVISIBLE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setCurProgress(40, 1000, new HProgressBarLoading.OnEndListener() {
            @Override
            public void onEnd() {
                progressBar.setCurProgress(100, 500, new HProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        showErrorState(false);
                    }
                });
            }
        });
    }

    /**
     * true hides the error text and false shows it. Either way the bar jumps to 100 and the
     * message is picked from the current network state. A retry click listener is then set and the
     * bar fades out.
     */
    private void showErrorState(boolean isVisible) {
        progressBar.setNormalProgress(100);
        if (NetworkUtils.isNetworkConnected(this)) {
            errorText.setText("加载失败，点击重试");
        } else {
            errorText.setText("请检查网络后，点击重试");
        }

        errorText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        errorText.setOnClickListener(this::retry);
        hideProgressAnimated();
    }

    /**
     * Works like refresh, except it also hides the error text and leaves the pull spinner alone.
     */
    private void retry(View v) {
        loadFinished = false;
        errorText.setVisibility(View.GONE);

        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            swipeRefresh.setVisibility(View.GONE);
            showErrorState(false);
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    private void hideProgressAnimated() {
        AnimationSet fadeAnim = buildFadeAnimation(this);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        progressBar.startAnimation(fadeAnim);
    }

    /**
     * A 300 ms fade from opaque to transparent. hideProgressAnimated sets INVISIBLE when it ends,
     * because an AlphaAnimation does not change visibility itself.
     */
    private AnimationSet buildFadeAnimation(Context context) {
        AnimationSet anim = new AnimationSet(context, null);
        AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(300);
        anim.addAnimation(fadeAnim);
        return anim;
    }

    class JsBridge {

        @JavascriptInterface
        public String locationId() {
            return "locationId9";
        }
    }

}

/*
 * Shows one product: a square image, a price, an HTML description in a WebView and a quantity
 * stepper that changes the cart. start packs the product into Intent extras, and onCreate reads
 * them back into fields that every later step uses. The plus and minus buttons send a TrolleyBean
 * built from the current fields through TrolleyUtils. They change num and the count text only
 * after a non-null reply. The WebView is built in code and its HTML is first rewritten by
 * formatHtml; onDestroy undoes the window-manager patch and destroys the view.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddDeleteTrolley;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品详细
 * 1、关于商品数量选择：注意可用库存判断！
 */
public class ShopDetailsActivity extends BaseActivity {
    /**
     * Count already in the cart, set from the "num" extra; after that it changes only inside the
     * add and remove callbacks, on a non-null result.
     */
    private int num = 0;//加入购物车数量

    FrameLayout webContainer;
    RelativeLayout rootLayout;
    ImageView backButton;
    ImageView cartButton;
    TextView priceText;
    ImageView productImage;

    ImageView minusButton;
    TextView countText;
    ImageView plusButton;

    private String title;
    private double discount;
    private int pid;
    /**
     * Stock limit: addItem refuses to send a request once num equals it.
     */
    private int storage;
    /**
     * Holds the HTML description, not a URL, even though it travels under the "url" extra.
     */
    private String content;
    private String imgUrl;

    private WebView webView;
    /**
     * Static, so one instance is shared by every ShopDetailsActivity; initWebView hands it a null
     * bar, which leaves its progress callback with nothing to update.
     */
    private static ProgressWebChromeClient chromeClient = new ProgressWebChromeClient();
    private static WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each clicked link in this same WebView and returns true, so the link is not
            // handed to another app.
            view.loadUrl(url);
            return true;
        }
    };

    public static void start(
            Context context,
            String imgUrl,
            String content,
            int num,
            int storage,
            int pid,
            double discount,
            String title) {
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        // Keys here must match readIntentExtras; the description HTML goes under "url".
        intent.putExtra("url", content);
        intent.putExtra("num", num);
        intent.putExtra("pid", pid);
        intent.putExtra("storage", storage);
        intent.putExtra("discount", discount);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);

        // Views are bound first. readIntentExtras must then run before the image load, initWebView
        // and the price and count text, since all of them read the fields it fills.
        bindViews();
        readIntentExtras();
        // 重写图片布局容器比例 1:1
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth());
        productImage.setLayoutParams(params);
        ImageLoader.loadSimple(imgUrl, productImage);

        ClickUtils.setDebouncedClick(backButton, this::close);

        initWebView();
        // initWebView creates the WebView, so it must run before the view is added to the
        // container.
        webContainer.addView(webView);

        // The double is printed with Java's default formatting: discount 12.5 shows ￥12.5, and 10
        // shows ￥10.0.
        priceText.setText("￥" + discount);

        ClickUtils.setDebouncedClick(plusButton, 100, this::addItem);
        ClickUtils.setDebouncedClick(minusButton, 100, this::removeItem);

        countText.setText(CommonUtils.intToString(num));
    }

    final void close(Object v) {
        finish();
    }

    final void addItem(Object v) {
        // Example: with storage 3 and num 3 this shows the stock toast and sends nothing. With num
        // 2 the request goes out carrying num 2, and the count becomes 3 only when the callback
        // gets a non-null result.
        if (num == storage) {
            ToastUtils.showToast(this, "商品库存不足");
            return;
        }

        // buildTrolleyBean runs now, so the bean carries num as it was before the change; this
        // call passes 1 where removeItem passes 0.
        TrolleyUtils.updateTrolleyItem(AppManager.getUserId(), 1, buildTrolleyBean(), 0, "asadsdsfadsfds", new TrolleyUtils.TrolleyCallback() {
            @Override
            public void onResponse(AddDeleteTrolley result) {
                if (result != null) {
                    num += 1;
                    countText.setText("" + num);
                } else {
                    ToastUtils.showToast(ShopDetailsActivity.this, "操作失败");
                }
            }
        }, this);
    }

    private void removeItem(Object v) {
        // Stops at 1, so this screen never takes the count below one.
        if (num <= 1) return;

        TrolleyUtils.updateTrolleyItem(AppManager.getUserId(), 0, buildTrolleyBean(), 0, "asadsdsfadsfds", new TrolleyUtils.TrolleyCallback() {
            @Override
            public void onResponse(AddDeleteTrolley result) {
                if (result != null) {
                    num -= 1;
                    countText.setText("" + num);
                } else {
                    ToastUtils.showToast(ShopDetailsActivity.this, "操作失败");
                }
            }
        }, this);
    }

    /**
     * Besides looking up the views, tints the cart icon with R.color.t and wires it to openCart.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.df);
        webContainer = (FrameLayout) findViewById(R.id.fe);
        priceText = (TextView) findViewById(R.id.ff);
        minusButton = (ImageView) findViewById(R.id.fj);
        countText = (TextView) findViewById(R.id.fk);
        plusButton = (ImageView) findViewById(R.id.fl);
        rootLayout = (RelativeLayout) findViewById(R.id.fd);
        productImage = (ImageView) findViewById(R.id.dj);
        cartButton = (ImageView) findViewById(R.id.fc);

        backButton.setSelected(true);

        Drawable newDrawable = AHHelper.getTintDrawable(ContextCompat.getDrawable(this, R.drawable.bp),
                ContextCompat.getColor(this, R.color.t), true);
        cartButton.setImageDrawable(newDrawable);
        cartButton.setSelected(true);
        cartButton.setOnClickListener(this::openCart);
    }

    private void openCart(View v) {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        startActivity(intent);
    }

    /**
     * Copies the current fields into a fresh bean for each request, so a later change to num does
     * not alter a bean already sent.
     */
    private TrolleyBean buildTrolleyBean() {
        TrolleyBean trolleyBean = new TrolleyBean();
        trolleyBean.setPid(pid);
        trolleyBean.setNum(num);//  已加入购物车数量
        trolleyBean.setTitle(title);
        trolleyBean.setProduct_num(storage);//商品库存
        trolleyBean.setActPrice(discount);
        trolleyBean.setPic(imgUrl);

        return trolleyBean;
    }

    /**
     * Parses the HTML with Jsoup and sets width="100%" and height="auto" on every img, so pictures
     * scale to the WebView width. It then serializes the whole document, html, head and body
     * wrappers included. Example: a body holding one <img src="a.png"> comes back with that tag
     * carrying width="100%" height="auto". The result is also written to the debug log.
     */
    private String formatHtml(String content) {
        Document doc = Jsoup.parse(content);
        Elements es = doc.getElementsByTag("img");
        for (Element element : es) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    /**
     * Missing ints default to 0 and a missing discount to 0.0; missing strings stay null.
     */
    private void readIntentExtras() {
        content = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        num = getIntent().getIntExtra("num", 0);
        pid = getIntent().getIntExtra("pid", 0);
        storage = getIntent().getIntExtra("storage", 0);
        discount = getIntent().getDoubleExtra("discount", 0);
        title = getIntent().getStringExtra("title");
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Runs before the WebView is created and is paired with the null call in onDestroy.
        CommonUtils.patchWebViewWindowManager(
                (WindowManager) getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE));
        webView = new WebView(this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(webViewClient);
        // Points the shared client's weak reference at null, so onProgressChanged finds no bar and
        // only calls the superclass.
        chromeClient.setProgressBar(null);
        webView.setWebChromeClient(chromeClient);

        // With a null base URL, relative links and image paths in the HTML have no base to resolve
        // against.
        webView.loadDataWithBaseURL(null, formatHtml(content), "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverts the window-manager patch made in initWebView.
        CommonUtils.patchWebViewWindowManager(null);
        if (webContainer != null) {
            // Detaches the WebView from the layout before it is destroyed below.
            webContainer.removeAllViews();
            webContainer = null;
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
    }

    /**
     * The weak reference means this static client does not keep a given bar, or the screen holding
     * it, reachable.
     */
    private static class ProgressWebChromeClient extends WebChromeClient {

        private WeakReference<ProgressBar> barRef;

        public void setProgressBar(ProgressBar progressBar) {
            barRef = new WeakReference<>(progressBar);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            if (barRef != null) {
                ProgressBar progressBar = barRef.get();
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // Hides the bar once progress reaches 100.
                    if (progress >= 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

    }
}

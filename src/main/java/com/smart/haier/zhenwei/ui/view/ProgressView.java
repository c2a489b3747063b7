/*
 * Stacks a spinner and a TextView centered in the same frame and keeps exactly one visible, with
 * showText and showProgress switching between them. As a Tangram item view, the cell's "msg"
 * parameter picks the mode each time it is bound.
 */
package com.smart.haier.zhenwei.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Loading placeholder: a spinner, or a text in its place ("暂无数据", "到底啦"). Also the Tangram
 * view of item type 120, whose msg "" shows the spinner and any other msg the text.
 */
public class ProgressView extends FrameLayout implements ITangramViewLifeCycle {
    private ProgressBar progressBar;
    private TextView textView;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        // The single-argument setTextSize takes sp.
        textView.setTextSize(14);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in spinner mode, so a view used outside Tangram shows loading until showText is
        // called.
        showProgress();
    }

    public void showText(String text) {
        textView.setText(text);
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // A fresh cell starts as a spinner before its msg is bound.
        showProgress();
    }

    @Override
    public void postBindView(BaseCell cell) {
        String msg = cell.optStringParam("msg");
        // isEmpty treats null and "" alike, so a missing msg shows the spinner.
        if (TextUtils.isEmpty(msg)) {
            showProgress();
        } else {
            showText(msg);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Off screen: stop the spinner animating.
        progressBar.setVisibility(GONE);
    }
}

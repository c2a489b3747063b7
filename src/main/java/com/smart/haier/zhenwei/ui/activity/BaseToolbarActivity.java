/*
 * Gives activities a shared toolbar screen. onCreate sets the common layout, looks up the
 * container and the toolbar, and registers the activity for clicks on the toolbar's children. The
 * setters pass text and visibility straight to the toolbar. A tap on the left image closes the
 * activity, while title and right-text taps do nothing unless a subclass overrides them.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.view.Toolbar;

public abstract class BaseToolbarActivity extends BaseActivity implements Toolbar.OnClickChildListener {
    LinearLayout container;

    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        // Must run after setContentView, because the lookups read views from that layout.
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnClickChildListener(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitleText(String titleText) {
        toolbar.setTextTitle(titleText);
    }

    public void setRightText(String text) {
        toolbar.setTextRight(text);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setRightTextVisibility(int visibility) {
        toolbar.setTextRightVisibility(visibility);
    }

    @Override
    public void clickImageLeft(ImageView imageView) {
        finish();
    }

    @Override
    public void clickTextTitle(TextView textView) {

    }

    @Override
    public void clickTextRight(TextView textView) {

    }
}

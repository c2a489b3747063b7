/*
 * A TagContainerLayout that ignores touches while it is disabled, so no tag taps or clicks fire
 * then. When enabled, it handles touches as usual.
 */
package com.smart.haier.norrarel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.lujun.androidtagview.TagContainerLayout;

public class MyTagContainerLayout extends TagContainerLayout {

    public MyTagContainerLayout(Context context) {
        super(context);
    }

    public MyTagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the event, so the rest of that gesture is not delivered here.
        if (!isEnabled()) {
            return false; //不往下进行触发点击事件
        }
        return super.onTouchEvent(event);
    }
}

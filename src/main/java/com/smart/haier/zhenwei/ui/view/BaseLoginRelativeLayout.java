/*
 * Watches its own height to tell the login screen whether the keyboard came up or went away, and
 * offers a helper to slide child views vertically. onSizeChanged compares each new height with the
 * previous one and calls the single registered listener.
 */
package com.smart.haier.zhenwei.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Root of the login screens. The soft keyboard shrinks it when shown (onUp) and gives the height
 * back when hidden (onDown).
 */
public class BaseLoginRelativeLayout extends RelativeLayout {

    public interface OnScrollDirectionListener {
        void onUp();

        void onDown();
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    private OnScrollDirectionListener onScrollDirectionListener;

    public BaseLoginRelativeLayout(Context context) {
        super(context);
    }

    public BaseLoginRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        onScrollDirectionListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, not the keyboard.
        if (onScrollDirectionListener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Example: the keyboard opens and the height drops from 1920 to 1100, giving onUp; closing
        // it restores 1920 and gives onDown.
        if (h < oldh) {
            onScrollDirectionListener.onUp();
        } else {
            onScrollDirectionListener.onDown();
        }
    }

    /**
     * Animates view from its current translationY to translationY.
     */
    public void animationTranslationY(View view, int translationY) {
        // Starting from the view's current translationY lets a new move pick up from wherever the
        // last one left it; the int target is widened to float.
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), translationY)
                .setDuration(200)
                .start();
    }
}

/*
 * Activity showing a panel that slides up into place on open and slides back down before closing.
 * The slide-in starts from a one-shot pre-draw listener once the panel has a measured height. A
 * debounced click on the root view calls finish, which is overridden to run the slide-out. Only
 * the slide-out's end callback calls the real Activity.finish.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.utils.ClickUtils;

public class SlidePanelActivity extends BaseActivity
{
    View rootView;
    FrameLayout panel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        rootView = findViewById(R.id.dk);
        panel = (FrameLayout) findViewById(R.id.dl);
        // Start the slide-in once the layout has been measured
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Removing the listener makes the slide-in run once; otherwise every later draw
                // pass would restart it.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                slideIn();
                return true;
            }
        });
        // A debounced tap on the root view reaches onFinishRequested and so leads to the animated
        // finish.
        ClickUtils.setDebouncedClick(rootView, SlideFinishCallback.create(this));
    }

    void onFinishRequested(Object t)
    {
        finish();
    }

    public void slideIn()
    {
        // Moves the panel down by its full height before the first frame, e.g. 600 px for a 600 px
        // panel, then animates it back to 0 over 300 ms.
        panel.setTranslationY(panel.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", panel.getHeight(), 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    public void slideOut()
    {
        // Reverses the slide-in, from 0 down to the panel's height over the same 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", 0, panel.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Calls the superclass finish because this class's finish would start another
                // slide-out; the zero transitions prevent a window animation after the panel has
                // already moved.
                SlidePanelActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }

    // Slides the panel out; the activity really finishes when the animation ends
    @Override
    public void finish()
    {
        slideOut();
    }
}

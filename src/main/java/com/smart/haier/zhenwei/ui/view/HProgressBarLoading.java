/*
 * Keeps the current value in curProgress and draws it as a filled rectangle from the left edge.
 * setNormalProgress sets the value directly, while setCurProgress runs a ValueAnimator that
 * rewrites it on each frame. Only one animator exists at a time, because every entry point cancels
 * the previous one first.
 */
package com.smart.haier.zhenwei.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.smart.haier.zhenwei.R;

/**
 * Thin horizontal page-load bar (0..100) that can jump to a value or animate to it.
 */
public class HProgressBarLoading extends View {

    public interface OnEndListener {
        void onEnd();
    }

    private final Paint paint = new Paint();
    /**
     * Percent of the width, kept as float so animated frames move smoothly; nothing clamps it to
     * 0..100.
     */
    private float curProgress;
    private ValueAnimator animator;

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.t));
    }

    /**
     * Shows progress at once, stopping a running animation.
     */
    public void setNormalProgress(int progress) {
        cancelAnimation();
        curProgress = progress;
        invalidate();
    }

    /**
     * Animates from the current value to progress in durationMs, then calls listener; a newer
     * call or setNormalProgress cancels it and the listener is not called.
     */
    public void setCurProgress(int progress, long durationMs, final OnEndListener listener) {
        cancelAnimation();
        // Starts from the current value, so an interrupted animation continues without a jump,
        // e.g. from 30 to 100 rather than from 0 to 100.
        animator = ValueAnimator.ofFloat(curProgress, progress);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this flag
            // keeps a cancelled run from reporting completion.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view leaves the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width times percent: a 1080 px bar at 45 fills 486 px.
        canvas.drawRect(0, 0, getWidth() * curProgress / 100f, getHeight(), paint);
    }
}

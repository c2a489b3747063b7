/*
 * Runs a one-way state machine: STATE_NOT_STARTED draws nothing, startFromLocation moves to
 * STATE_FILL_STARTED and animates a growing circle, and a completed animation moves to
 * STATE_FINISHED, which fills the whole rectangle. Each real change is reported once to the
 * listener, while setToFinishedFrame jumps to the end silently.
 */
package com.smart.haier.zhenwei.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Background that fills itself with a circle growing from a point (the FAB), then stays filled.
 */
public class RevealBackgroundView extends View {
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private ObjectAnimator revealAnimator;
    /**
     * Written by revealAnimator through the "currentRadius" property, which resolves to
     * setCurrentRadius; renaming that setter breaks the animation.
     */
    private int currentRadius;
    private int startX;
    private int startY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        super(context);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public Animator getRevealAnimator() {
        return revealAnimator;
    }

    public void setFillPaintColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Grows the circle from (x, y) in this view until it covers the whole view.
     */
    public void startFromLocation(int x, int y) {
        startX = x;
        startY = y;
        // The state changes before the animator starts, so the listener sees STATE_FILL_STARTED
        // first.
        changeState(STATE_FILL_STARTED);
        // The end radius is the view's diagonal, enough to cover the view from any start point
        // inside it, e.g. 1080 by 1920 gives 2202. Width and height are 0 before layout, which
        // makes the radius 0.
        revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, (int) Math.hypot(getWidth(), getHeight()));
        revealAnimator.setDuration(300);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps a cancelled reveal from
            // reaching STATE_FINISHED.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    changeState(STATE_FINISHED);
                }
            }
        });
        revealAnimator.start();
    }

    /**
     * Jumps to the filled frame without telling the listener (used when resetting the menu).
     */
    public void setToFinishedFrame() {
        state = STATE_FINISHED;
        invalidate();
    }

    public void setCurrentRadius(int radius) {
        currentRadius = radius;
        invalidate();
    }

    private void changeState(int newState) {
        // Repeated states are dropped, so the listener hears each state at most once per change.
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(newState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, currentRadius, fillPaint);
        }
    }
}

/*
 * Draws a red circle at a fixed point and makes it grow over time. The first draw starts a 100 ms
 * interval subscription whose ticks, on the main thread, enlarge the radius and request a redraw
 * until countdown is used up. Detaching unsubscribes. The next draw after that subscribes again,
 * with radius and countdown as they were left.
 */
package com.smart.haier.norrarel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;
import com.norrarel.Subscriber;

import java.util.concurrent.TimeUnit;

public class MyView extends View {

    private int x;
    private int y;
    /**
     * Starts at 10 and grows by 10 on each counted tick. After the 5000 ticks that countdown
     * allows, it reaches 50010.
     */
    private long radius = 10;

    Paint paint = new Paint();
    /**
     * Spent in steps of 100, so 500000 allows 5000 growth ticks, about 500 seconds at one tick per
     * 100 ms.
     */
    int countdown = 500000;
    private Subscriber<Long> ticker;

    public MyView(Context context) {
        super(context);

    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFF0000);
        paint.setStrokeWidth(20);
        // The centre is fixed at pixel (500, 500), whatever the view's size.
        canvas.drawCircle(500, 500, radius, paint);
        // The first draw subscribes one 100 ms interval, delivered on the main thread, until the
        // view is detached.
        if (ticker == null) {
            change();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ticker != null) {
            ticker.unsubscribe();
            // Clearing the field lets the next draw subscribe again.
            ticker = null;
        }
    }

    private void change() {
        ObservableSource.interval(0, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        ticker = new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Radius grows and a redraw is requested while countdown is
                                // above 0. Each such tick then lowers countdown by 100.
                                if (countdown > 0) {
                                    radius = radius + 10;
                                    invalidate();
                                    countdown -= 100;
                                }
                            }
                        }
                );
    }
}

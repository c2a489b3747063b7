/*
 * Draws a span of text over a rounded rectangle in its own colour, widened by the padding on each
 * side.
 */
package com.smart.haier.norrarel.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 为TextView的局部文字限定背景颜色
 **/
public class RoundBackgroundSpan extends ReplacementSpan {
    private int textColor;
    private int backgroundColor;
    /**
     * Set by getSize and read by draw, so draw relies on the text layout measuring the span first.
     */
    private int textWidth;

    private int padding;

    public RoundBackgroundSpan(int backgroundColor, int padding, int textColor) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Text 50 px wide with padding 8 reserves 66 px. The font metrics are left untouched, so
        // the line height does not change.
        textWidth = (int) (paint.measureText(charSequence, start, end) + 2 * padding);
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The box runs from ascent to descent around the baseline y, not from the top to the
        // bottom of the line. The padding also serves as the corner radius.
        RectF rectF = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, padding, padding, paint);

        paint.setColor(textColor);
        canvas.drawText(charSequence, start, end, x + padding, y, paint);
    }
}

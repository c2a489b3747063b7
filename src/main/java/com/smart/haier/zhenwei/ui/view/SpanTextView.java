/*
 * Wraps the current text in a SpannableString, attaches an AbsoluteSizeSpan over the matched part,
 * then sets the result back.
 */
package com.smart.haier.zhenwei.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

/**
 * TextView that can draw one part of its text at another size.
 */
public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the first occurrence of part in the current text at px pixels.
     */
    public void setSpanTextSize(String part, int px) {
        CharSequence text = getText();
        // Plain-text search: with text "¥12.50" and part "12", start is 1 and the span covers 1 to
        // 3. No match returns without any change.
        int start = text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        // Spans already on the text are kept, so repeated calls can stack sizes on different
        // parts.
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(px), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}

// Stand-in for AndroidTagView's co.lujun.androidtagview.TagView: one tag, a text with background, border and text colours.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Unlike the library's TagView, which extends View and draws itself, this stub is a TextView
 * styled by its drawable background.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    /** colors = {background, border, text}. */
    public TagView(Context context, String text, int[] colors) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors[0]);
        background.setStroke(Math.max(1, (int) density), colors[1]);
        background.setCornerRadius(2 * density);
        setBackground(background);
        setTextColor(colors[2]);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        setPadding((int) (5 * density), (int) (2 * density), (int) (5 * density), (int) (2 * density));
        setText(text);
    }
}

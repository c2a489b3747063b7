/*
 * Builds a title bar from an inflated layout holding a left image, a main title, a right text and
 * a divider line, and forwards clicks on the three clickable children to one optional
 * OnClickChildListener. All four constructors run init, which caches the child views, so every
 * setter relies on init having run first. The bar's height comes from a dimension resource and is
 * forced in onMeasure, whatever height the parent offers.
 */
package com.smart.haier.zhenwei.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.ScreenUtils;

/**
 * Toolbar包含三个可点击组件:左图片、中间主标题、最右边标题
 */
public class Toolbar extends RelativeLayout {

    private ImageView imageLeft;
    private TextView textTitle;
    private TextView textRight;
    private View line;
    /**
     * Pixel height read once in init; onMeasure imposes it as an exact height.
     */
    private int height;
    /**
     * Read by the click handlers at click time, so it can be set or replaced after construction;
     * while null, clicks do nothing.
     */
    private OnClickChildListener onClickChildListener;

    public Toolbar(Context context) {
        super(context);
        init(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        height = ScreenUtils.getDimenPixelSize(context, R.dimen.e6);
        setBackgroundColor(ScreenUtils.getColorValue(context, R.color.bq));
        // attachToRoot true makes the layout's views direct children of this bar, which is why
        // findViewById on this works right after.
        LayoutInflater.from(context).inflate(R.layout.ch, this, true);
        imageLeft = (ImageView) findViewById(R.id.ko);
        textTitle = (TextView) findViewById(R.id.kp);
        textRight = (TextView) findViewById(R.id.kr);
        line = findViewById(R.id.kq);
        imageLeft.setSelected(true);

        // On API 21 and up the bar gets an elevation shadow from a second dimension resource and
        // the divider is hidden; below that, where setElevation is unavailable, the divider line
        // stays visible instead.
        if (Build.VERSION.SDK_INT >= 21) {
            line.setVisibility(INVISIBLE);
            setElevation(ScreenUtils.getDimenPixelSize(context, R.dimen.e5));
        } else {
            line.setVisibility(VISIBLE);
        }

        // Whatever right text the layout supplies decides the first background: empty text gets
        // none (resource 0 clears it), any text gets the drawable.
        String temp = textRight.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(temp);
        textRight.setBackgroundResource(isEmpty ? 0 : R.drawable.bg);

        // Each handler checks the listener on every click, so clicks that arrive before
        // setOnClickChildListener are dropped.
        ClickUtils.setDebouncedClick(imageLeft, object -> {
            if (onClickChildListener != null) {
                onClickChildListener.clickImageLeft(imageLeft);
            }
        });
        ClickUtils.setDebouncedClick(textTitle, object -> {
            if (onClickChildListener != null) {
                onClickChildListener.clickTextTitle(textTitle);
            }
        });
        ClickUtils.setDebouncedClick(textRight, object -> {
            if (onClickChildListener != null) {
                onClickChildListener.clickTextRight(textRight);
            }
        });
    }

    public void setTextTitle(@StringRes int resId) {
        textTitle.setText(resId);
    }

    public void setTextTitle(String title) {
        textTitle.setText(title);
    }

    public void setTextTitleVisibility(int visibility) {
        textTitle.setVisibility(visibility);
    }

    public void setTextRight(@StringRes int resId) {
        textRight.setText(resId);
        // A resource id of zero or below counts as empty and clears the background; any positive
        // id gets the drawable, whatever string it holds.
        boolean isEmpty = resId <= 0;
        textRight.setBackgroundResource(isEmpty ? 0 : R.drawable.bg);
    }

    public void setTextRight(String textRight){
        this.textRight.setText(textRight);
        // Null or empty text clears the background, the same check init applies to the layout's
        // text.
        boolean isEmpty = TextUtils.isEmpty(textRight);
        this.textRight.setBackgroundResource(isEmpty ? 0 : R.drawable.bg);
    }

    /**
     * Replaces the background chosen by setTextRight until the next setTextRight call sets it
     * again.
     */
    public void setTextRightBackgroundRes(@DrawableRes int resId) {
        textRight.setBackgroundResource(resId);
    }

    public void setTextRightVisibility(int visibility) {
        textRight.setVisibility(visibility);
    }

    public void setImageLeftVisibility(int visibility) {
        imageLeft.setVisibility(visibility);
    }

    public void setImageLeftResource(@DrawableRes int resId) {
        imageLeft.setImageResource(resId);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Hands out the view itself, so callers can change it in ways the empty-text background rule
     * does not follow.
     */
    public TextView getTextRight() {
        return textRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced by an exact spec of the fixed height;
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    /**
     * Each method receives the clicked child view and is called from the handlers set up in init.
     */
    public interface OnClickChildListener {
        void clickImageLeft(ImageView imageLeft);

        void clickTextTitle(TextView textTitle);

        void clickTextRight(TextView textRight);
    }
}

/*
 * Draws a straight line along the longer side of the view, either solid or dashed, using a colour
 * and dash size read from XML attributes. Every constructor calls init once, which reads the
 * attributes and sets the paint colour. On each pass, onDraw works out the orientation and stroke
 * thickness from the current size. It then either strokes one line or lays dashes from the start
 * edge, with calcNum giving how many whole dashes fit.
 */
package com.smart.haier.norrarel.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.smart.haier.zhenwei.R;

public class Line extends View {

    /**
     * Anti-aliased paint. Its colour is set once in init, while its stroke width is reset to the
     * view's thickness on every draw.
     */
    private Paint mPaint;

    /**
     * 线宽
     */
    private int mStraightLineWidth = 2;
    /**
     * 线条长度
     */
    private int mStraightLineLength = 10;
    /**
     * 线条颜色
     */
    private int mStraightLineColor = Color.parseColor("#E1E1E1");
    /**
     * 缝隙大小
     */
    private int gap = 0;


    /**
     * Worked out again on every draw from the view's size, so the starting value never affects
     * drawing.
     */
    private boolean isVerticalLine = false; // 是否为纵向线

    public Line(Context context) {
        super(context);
        init(context, null, 0);
    }

    public Line(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public Line(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Line(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The field defaults stay in force when no attributes are given, as with the one-argument
     * constructor.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.line, defStyleAttr, 0);

            // Only attributes actually set in the XML or style are visited, so an unset one keeps
            // its field default rather than the fallback passed to the getter.
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);

                // 属性下标：0 线条长度，1 线条颜色，2 缝隙大小
                if (attr == 0) {
                    mStraightLineLength = typedArray.getDimensionPixelSize(attr, 10);
                } else if (attr == 1) {
                    mStraightLineColor = typedArray.getColor(attr, Color.parseColor("#E1E1E1"));
                } else if (attr == 2) {
                    gap = typedArray.getDimensionPixelSize(attr, 10);
                }
            }

            // The TypedArray must be recycled after reading and not used afterwards.
            typedArray.recycle();
        }

        // Applied after the loop so that a colour from XML replaces the grey default.
        mPaint.setColor(mStraightLineColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (width < height) {
            isVerticalLine = true;
            mStraightLineWidth = width;
        } else {
            isVerticalLine = false;
            mStraightLineWidth = height;
        }

        mPaint.setStrokeWidth(mStraightLineWidth);

        // A gap of 0 means one unbroken line over the full length. The stroke is centred on the
        // view's middle, so the whole thickness lies inside it.
        if (gap == 0) {
            if (isVerticalLine) {
                canvas.drawLine(width / 2f, 0, width / 2f, height, mPaint);
            } else {
                canvas.drawLine(0, height / 2f, width, height / 2f, mPaint);
            }
        } else {
            int calcNum = calcNum(isVerticalLine ? height : width);


            int offset;
            for (int i = 0; i < calcNum; i++) {
                // Each dash starts one dash length plus one gap after the previous one. Example: a
                // length of 10 and a gap of 5 put dashes at 0, 15, 30 and so on.
                offset = mStraightLineLength * i + gap * i;
                if (isVerticalLine) {
                    canvas.drawLine(width / 2f, offset, width / 2f, offset + mStraightLineLength, mPaint);
                } else {
                    canvas.drawLine(offset, height / 2f, offset + mStraightLineLength, height / 2f, mPaint);
                }
            }
        }

    }


    /**
     * 计算能够显示的线条个数
     */
    private int calcNum(int length) {
        // Adding one gap to the length allows for the last dash needing no gap after it, and
        // integer division keeps only whole dashes. Example: a length of 100, a dash of 10 and a
        // gap of 5 give 105 / 15 = 7, and the seventh dash ends exactly at 100.
        return (length + gap) / (mStraightLineLength + gap);
    }
}

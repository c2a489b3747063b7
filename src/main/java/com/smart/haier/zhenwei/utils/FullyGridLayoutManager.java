/*
 * Makes a grid RecyclerView size itself to its content by measuring items through the recycler
 * during onMeasure. onMeasure calls measureChild for every adapter position, which fills the
 * shared childSize array with one item's margin-inclusive size, then sums one size per row or
 * column and takes the other dimension from the first item. An EXACTLY spec overrides the computed
 * size; AT_MOST and UNSPECIFIED keep it.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/**
 * 按全部item测量自身尺寸的GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch buffer reused by every measureChild call: index 0 is width and 1 is height, both
     * including margins. If a measurement throws, the previous item's values stay in it.
     */
    private int[] childSize = new int[2];//用数组保存测量量后的宽和高

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height= 0;
        // With zero items the loop does not run, leaving 0 for any dimension not set by an EXACTLY
        // spec.
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i<itemCount; i++){
            measureChild(recycler, i, MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), childSize);

            //当前行达到上限,行数增加
            if(getOrientation() == HORIZONTAL){//如果是水平方向

                if (i % spanCount == 0){//表示第一行
                    width = width + childSize[0];
                }
                if (i == 0){
                    height = childSize[1];
                }
            } else {//如果是垂直方向
                if (i % spanCount == 0){//表示第一列
                    height = height + childSize[1];
                }
                if (i == 0){
                    width = childSize[0];
                }
            }
        }
        //根据模式计算具体值
        switch (widthMode){
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
        }

        switch (heightMode){
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 获取view的宽和高(含外边距)
     */
    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSpec, int heightSpec, int[] childSize) {
        // Positions at or past the item count leave childSize as it was.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The layout manager's own padding is taken off the spec before it is resolved
                    // against the item's layout params.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(
                            widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(
                            heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    childSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    childSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler after measuring, so the real layout pass
                    // fetches it again from the pool.
                    recycler.recycleView(view);
                }
            } catch (Exception e){
                // Any failure while getting or measuring a view is printed and the loop goes on
                // with the stale childSize values.
                e.printStackTrace();
            }
        }
    }
}

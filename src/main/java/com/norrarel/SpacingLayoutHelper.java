/*
 * Lays out a section's items one per call in a single line along the layout's orientation. Each
 * item except the section's first in the fill direction gets an offset gap before it, and the
 * helper's padding plus margin sits before the first and after the last item. layoutItem measures
 * the view, records in stateHolder.count the space it consumed, and places it on one side of the
 * anchor a() returns, chosen by g(). calculateExtraSpace reports the same edge padding and margin
 * for the first and last positions.
 */
package com.norrarel;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class SpacingLayoutHelper extends BaseLayoutHelper {
    /**
     * Gap before every item but the start line; never negative.
     */
    private int offset = 0;

    public SpacingLayoutHelper(int offset) {
        this(offset, 0);
    }

    public SpacingLayoutHelper() {
        this(0);
    }

    public SpacingLayoutHelper(int offset , int spacing){
        this.setSpacing(spacing);
        setOffset(offset);
    }

    public void setOffset(int offset) {
        // Negative values clamp to 0, so -5 becomes 0.
        this.offset = offset < 0? 0 : offset;
    }

    @Override
    public void layoutItem(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState, StateHolder stateHolder , com.alibaba.android.vlayout.d layoutHelper) {
        // Positions outside the helper's range, and a null view, return without setting
        // stateHolder.count or placing anything.
        if(isOutOfRange(layoutState.b())) return;
        int position = layoutState.b();
        View view = obtainView(recycler, layoutState, layoutHelper , stateHolder);
        if(view == null) return;
        VirtualLayoutManager.d layoutParams = (VirtualLayoutManager.d) view.getLayoutParams();

        boolean isLayoutVertical = layoutHelper.getOrientation() == OrientationHelper.VERTICAL;

        boolean isStartLine;
        boolean isEndLine;

        boolean isTailDirection =  layoutState.g() == 1;
        int startSpace = 0;
        int endSpace = 0;

        // When g() is 1 the lower bound is the start line and the upper bound the end line; any
        // other value swaps them. A one-item section is both, so it takes space on both sides.
        if(isTailDirection){
            isStartLine = position == getBounds().getLower();
        }else{
            isStartLine = position == getBounds().getUpper();
        }

        if(isTailDirection){
            isEndLine = position == getBounds().getUpper();
        }else{
            isEndLine = position == getBounds().getLower();
        }

        // the first and the last line take the padding and margin of their side
        if(isStartLine){
            if(isLayoutVertical){
                startSpace = isTailDirection ? paddingTop + marginTop : paddingBottom + marginBottom;
            }else{
                startSpace = isTailDirection ? paddingLeft + marginLeft : paddingRight + marginRight;
            }
        }

        // The end line takes the padding and margin of the side opposite its start.
        if(isEndLine){
            if(isLayoutVertical){
                endSpace = isTailDirection ? paddingBottom + marginBottom : paddingTop + marginTop;
            }else{
                endSpace = isTailDirection ? paddingRight + marginRight : paddingLeft + marginLeft;
            }
        }

        // start line do not need add offset
        int extraOffset = isStartLine ? 0 : offset;

        // Width is measured against d() minus the outer helper's left and right padding and this
        // helper's horizontal padding and margin; a(...) combines that with the child's width,
        // with the flag true only for horizontal layouts.
        int widthSpec = layoutHelper.a(
                layoutHelper.d() - layoutHelper.getPaddingLeft() - layoutHelper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin(),
                layoutParams.width,
                !isLayoutVertical);
        int heightSpec;
        // A positive child ratio in b wins over the helper's aspectRatio. Either gives an exact
        // height of available width / ratio, rounded half up: 1000 / 3 = 333.33 + 0.5 gives 333,
        // 1000 / 2 gives 500. NaN or non-positive values fall through to a(...) with e().
        if (!Float.isNaN(layoutParams.b) && layoutParams.b > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec((int) ((layoutHelper.d()- layoutHelper.getPaddingLeft() - layoutHelper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin()) / layoutParams.b + 0.5f), View.MeasureSpec.EXACTLY);
        } else if (!Float.isNaN(aspectRatio) && aspectRatio > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec((int) ((layoutHelper.d() - layoutHelper.getPaddingLeft() - layoutHelper.getPaddingRight() - getHorizontalPadding() - getHorizontalMargin()) / aspectRatio + 0.5), View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = layoutHelper.a(
                    layoutHelper.e() - layoutHelper.getPaddingTop() - layoutHelper.getPaddingBottom() - getVerticalPadding() - getVerticalMargin(),
                    layoutParams.height,
                    isLayoutVertical);
        }

        layoutHelper.measureChild(view, widthSpec, heightSpec);
        OrientationHelper orientationHelper = layoutHelper.b();

        // Consumed space along the layout axis: a 100 px start-line item in a vertical layout with
        // g() 1, paddingTop 8 and marginTop 4 counts 112, while a middle item with offset 10
        // counts 110.
        stateHolder.count = orientationHelper.getDecoratedMeasurement(view) + startSpace + endSpace + extraOffset;

        int left ,top ,right ,bottom;
        // On the cross axis, f() true pins the view to the right inside both right paddings and
        // marginRight; otherwise it is pinned to the left.
        if(layoutHelper.getOrientation() == OrientationHelper.VERTICAL){
            if(layoutHelper.f()){
                right = layoutHelper.d() - layoutHelper.getPaddingRight() - paddingRight - marginRight;
                left = right - orientationHelper.getDecoratedMeasurementInOther(view);
            }else{
                left = layoutHelper.getPaddingLeft() + paddingLeft + marginLeft;
                right = left + orientationHelper.getDecoratedMeasurementInOther(view);
            }

            // With g() -1 the view ends at a() minus the leading space and offset; any other value
            // starts it at a() plus the same amounts, so the gap always lies between the anchor
            // and the view.
            if(layoutState.g() == -1){
                bottom = layoutState.a() - startSpace - extraOffset;
                top = bottom - orientationHelper.getDecoratedMeasurement(view);
            }else{
                top = layoutState.a() + startSpace + extraOffset;
                bottom = top + orientationHelper.getDecoratedMeasurement(view);
            }

        }else{
            // Horizontal layouts always align the view to the top, inside both top paddings and
            // marginTop.
            top =  layoutHelper.getPaddingTop() + paddingTop + marginTop;
            bottom = top + orientationHelper.getDecoratedMeasurementInOther(view);

            if(layoutState.g() == -1){
                right = layoutState.a() - startSpace - extraOffset;
                left = right - orientationHelper.getDecoratedMeasurement(view);
            }else{
                left = layoutState.a() + startSpace + extraOffset;
                right = left + orientationHelper.getDecoratedMeasurement(view);
            }

        }

        layoutChild(view, left, top, right, bottom, layoutHelper);

        markChunkResult(stateHolder, view);

    }

    @Override
    public int calculateExtraSpace(int layoutPosition, boolean isLayoutEnd, boolean after, com.alibaba.android.vlayout.d layoutHelper) {
        boolean isLayoutVertical = layoutHelper.getOrientation() == OrientationHelper.VERTICAL;
        if(isLayoutEnd){
            if(layoutPosition == getItemCount() - 1){
                return isLayoutVertical ? paddingBottom + marginBottom : paddingRight + marginRight;
            }
        }else{
            if(layoutPosition == 0){
                return isLayoutVertical ? -paddingTop - marginTop : -paddingLeft - marginLeft;
            }
        }
        return super.calculateExtraSpace(layoutPosition, isLayoutEnd, after, layoutHelper);
    }
}

/*
 * Stores per-side margins and paddings for vlayout layout helpers and gives subclasses their
 * horizontal and vertical sums.
 */
package com.norrarel;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutManagerHelper;

/**
 * 功能：基础布局辅助类，记录外边距与内边距
 */
public abstract class BaseLayoutHelper2 extends LayoutHelper {
   
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;

    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;

    /**
     * Arguments run left, top, right, bottom, the same order as setPaddings.
     */
    public void setMargins(int left, int top,int right, int bottom){
            this.marginLeft=left;
            this.marginRight=right;
            this.marginTop=top;
            this.marginBottom=bottom;
    }

    public void setPaddings(int left,int top,int right,int bottom){
            this.paddingLeft=left;
            this.paddingTop=top;
            this.paddingRight=right;
            this.paddingBottom=bottom;
    }


    /**
     * Always reports no alignment offset, whatever the anchor or layout direction.
     */
    @Override
    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper helper) {
        return 0;
    }



    /**
     * Sum of both sides: paddings set as 8, 0, 12, 0 give 20 here and 0 from getVerticalPadding.
     */
    protected int getHorizontalPadding(){
        return paddingLeft+paddingRight;
    }
    protected int getVerticalPadding(){
        return paddingTop+paddingBottom;
    }

    /**
     * Margins set as 4, 6, 4, 10 give 8 here and 16 from getVerticalMargin.
     */
    protected int getHorizontalMargin(){
        return marginLeft+marginRight;
    }

    protected int getVerticalMargin(){
        return marginTop+marginBottom;
    }
}

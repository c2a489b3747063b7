package com.norrarel;

/**
 * 功能：基础布局辅助类，记录外边距与内边距
 */
public abstract class BaseLayoutHelper2 extends com.alibaba.android.vlayout.b {
   
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;

    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;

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


    @Override
    public int a(int i, boolean b, boolean b1, com.alibaba.android.vlayout.d d) {
        return 0;
    }



    protected int getHorizontalPadding(){
        return paddingLeft+paddingRight;
    }
    protected int getVerticalPadding(){
        return paddingTop+paddingBottom;
    }

    protected int getHorizontalMargin(){
        return marginLeft+marginRight;
    }

    protected int getVerticalMargin(){
        return marginTop+marginBottom;
    }
}

/*
 * Grid layout manager built from the standard span count, orientation and reverse flag, plus an
 * extra int kept in the final gridSpan field.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class ScrollingGridLayoutManager extends GridLayoutManager {

    private final int gridSpan;

    public ScrollingGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, int gridSpan) {
        super(context, spanCount, orientation, reverseLayout);
        this.gridSpan = gridSpan;
    }
}

/*
 * Linear layout manager whose onLayoutChildren catches an IndexOutOfBoundsException thrown by the
 * standard layout pass, prints and logs it, and returns instead of letting it crash the
 * RecyclerView. The constructor also stores the context and an extra-space value passed by the
 * caller.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    private Context context;
    private final int extraSpace;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int extraSpace) {
        super(context, orientation, reverseLayout);
        this.context = context;
        this.extraSpace = extraSpace;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtils.logDebug("ScrollingLinearLayoutMa  出现了这个错误 Inconsistency detected. Invalid view holder adapter positionViewHolder");
        }
    }

}

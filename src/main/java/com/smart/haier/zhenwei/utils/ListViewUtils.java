/*
 * Returns the row view for an adapter position in a ListView. A position inside the visible range
 * returns the attached child; any other valid position asks the adapter for a new view.
 */
package com.smart.haier.zhenwei.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {


    // returns the visible child view, or a freshly created one from the adapter
    public static View getViewAt(int index,ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        View viewAt = null;
        // With no adapter, or index at or past getCount(), the method returns null.
        if ( listAdapter != null && index < listAdapter.getCount()) {
            int firstPosition = listView.getFirstVisiblePosition();
            // Example: with first visible position 5 and 4 children, the last is 8, and index 7
            // maps to child 2.
            int lastPosition = firstPosition + listView.getChildCount() - 1 ;
            if (index >= firstPosition && index <= lastPosition) {
                viewAt = listView.getChildAt(index - firstPosition);
            } else {
                View cachedView = null;
                // Passing a null convertView makes the adapter build a new view that is not
                // attached to the list, so changes to it do not appear on screen.
                viewAt = listView.getAdapter().getView(index,cachedView,listView);
            }
        }

        return viewAt;
    }
}

/*
 * Caches the search-history TextView so cells can bind text and clicks without a findViewById
 * lookup.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

/**
 * Holder whose root view is the TextView of one search-history entry.
 */
public class SearchHistoryItemViewHolder extends ViewHolderCreator.ViewHolder {

    TextView mSearchHistoryText;

    public SearchHistoryItemViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        // The cast fails unless the item layout's root is a TextView.
        mSearchHistoryText = (TextView) view;
    }
}

/*
 * Caches the delete icon and title layout of the search history header, found by id once when the
 * root view is created, for SearchHistoryHeaderViewHolderCell to bind.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class SearchHistoryHeaderViewHolder extends ViewHolderCreator.ViewHolder {

    ImageView mSearchHistoryDelete;
    RelativeLayout mSearchHistoryTitle;

    public SearchHistoryHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        mSearchHistoryDelete = (ImageView) view.findViewById(R.id.kd);
        mSearchHistoryTitle = (RelativeLayout) view.findViewById(R.id.kc);
    }
}

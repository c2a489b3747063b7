/*
 * Binds the header cell by looking up the view holder Tangram attached to the view and copying one
 * string parameter into its text.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

/**
 * Order-list header: shows the "msg" text (the payment tips).
 */
public class OrderListHeaderViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        // The cast requires a view created with OrderListHeaderViewHolder.
        OrderListHeaderViewHolder viewHolder = (OrderListHeaderViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        viewHolder.mTextView.setText(optStringParam("msg"));
    }
}

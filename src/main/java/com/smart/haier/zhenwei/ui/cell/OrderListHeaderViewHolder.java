/*
 * Holds the order list header, whose root view is itself the TextView exposed as mTextView.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderListHeaderViewHolder extends ViewHolderCreator.ViewHolder {

    public TextView mTextView;

    public OrderListHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        mTextView = (TextView) view;
    }
}

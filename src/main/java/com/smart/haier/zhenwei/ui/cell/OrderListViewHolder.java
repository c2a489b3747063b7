/*
 * Caches the child views of one order list row, found by id once when the root view is created.
 * OrderListViewHolderCell, in the same package, then binds these package-private fields directly.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderListViewHolder extends ViewHolderCreator.ViewHolder {

    ConstraintLayout itemView;
    ImageView mImageView;
    TextView mTextOid;
    TextView mTextExprees;
    TextView mTextPrice;
    TextView mTextState;
    Button mTextOperation;
    TextView mTextCreateTime;

    View mLine1;
    View mLine2;

    public OrderListViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        // Each cast has to match the widget type in the layout, or creating the holder throws a
        // ClassCastException.
        itemView = (ConstraintLayout) view.findViewById(R.id.k1);
        mImageView = (ImageView) view.findViewById(R.id.k2);
        mTextOid = (TextView) view.findViewById(R.id.k3);
        mTextExprees = (TextView) view.findViewById(R.id.k4);
        mTextPrice = (TextView) view.findViewById(R.id.k5);
        mTextCreateTime = (TextView) view.findViewById(R.id.k6);
        mLine1 = view.findViewById(R.id.j4);
        mLine2 = view.findViewById(R.id.k8);
        mTextOperation = (Button) view.findViewById(R.id.k9);
        mTextState = (TextView) view.findViewById(R.id.k7);
    }
}

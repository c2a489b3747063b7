/*
 * Holds the picture, name, quantity, price and divider views of one item row in the order details,
 * found once from the row's root view.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderDetailsCommodityViewHolder extends ViewHolderCreator.ViewHolder{

    public ImageView mImgCommodity;
    public TextView mTextName;
    public TextView mTextNum;
    public TextView mTextPrice;
    public View mLine;
    /**
     * view holder of card
     *
     * @param context
     */
    public OrderDetailsCommodityViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        // Each lookup searches only this row's root, so ids also used by the order details layout,
        // such as the price and name ids, resolve to this row's own views.
        mImgCommodity = (ImageView) view.findViewById(R.id.j8);
        mTextName = (TextView) view.findViewById(R.id.j9);
        mTextNum = (TextView) view.findViewById(R.id.j_);
        mTextPrice = (TextView) view.findViewById(R.id.fa);
        mLine = view.findViewById(R.id.g9);
    }
}

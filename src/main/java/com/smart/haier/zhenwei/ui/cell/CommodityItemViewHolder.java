/*
 * Holds the views of one commodity list item, each found by resource id once in onRootViewCreated.
 * CommodityItemViewHolderCell fills these fields on bind and reads tvNum back when the cart
 * changes.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.ui.view.MyTagContainerLayout;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CommodityItemViewHolder extends ViewHolderCreator.ViewHolder {

    public ImageView commodityImg;

    public TextView commodityName;

    public TextView commodityCurrentPrice;

    public TextView commodityOriginalPrice;

    public ImageView commodityImgShopingCart;

    public MyTagContainerLayout tagGroup;

    /**
     * Package-private, unlike the others; the cell attaches the click that opens the detail screen
     * to it.
     */
    RelativeLayout commodityRoot;

    /**
     * Holds the tvDel, tvNum and tvAdd quantity stepper. It is shown in place of
     * commodityImgShopingCart when the item is already in the cart.
     */
    public LinearLayout calc;

    public ImageView tvDel;

    /**
     * Its text is the displayed cart count that changeCart parses to check stock.
     */
    public TextView tvNum;

    public ImageView tvAdd;

    public TextView commodityTextSummary;

    public CommodityItemViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View mContainerView) {
        // Fields typed as a View subclass take the generic findViewById result directly; the
        // explicit casts on the others do the same job.
        commodityRoot = mContainerView.findViewById(R.id.hq);
        commodityImg = (ImageView) mContainerView.findViewById(R.id.hr);
        commodityName = (TextView) mContainerView.findViewById(R.id.hs);
        tagGroup = mContainerView.findViewById(R.id.g6);
        commodityOriginalPrice = (TextView) mContainerView.findViewById(R.id.hu);
        commodityCurrentPrice = (TextView) mContainerView.findViewById(R.id.ht);
        commodityImgShopingCart = mContainerView.findViewById(R.id.hv);
        calc=mContainerView.findViewById(R.id.fi);
        tvDel=mContainerView.findViewById(R.id.fj);
        tvNum=mContainerView.findViewById(R.id.fk);
        tvAdd=mContainerView.findViewById(R.id.fl);
        commodityTextSummary=mContainerView.findViewById(R.id.hz);
    }
}

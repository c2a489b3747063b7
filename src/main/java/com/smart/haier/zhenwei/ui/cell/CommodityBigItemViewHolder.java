/*
 * Holds the child views of a large commodity card so that CommodityBigItemViewHolderCell can bind
 * them without repeated lookups. onRootViewCreated fills every public field by resource id once
 * the root view is inflated; the fields are null before that. The cell shows the calc group, which
 * holds the minus, count and plus views, in place of the cart icon once the item is in the cart.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CommodityBigItemViewHolder extends ViewHolderCreator.ViewHolder {

    public LinearLayout commodityRoot;
    public ImageView commodityImg;
    public FlexboxLayout commodityName;
    public TextView commodityOriginalPrice;
    public TextView commodityCurrentPrice;
    public ImageView commodityImgShopingCart;
    public ImageView tvDel;
    public ImageView tvAdd;
    public TextView tvNum;
    public LinearLayout calc;

    public CommodityBigItemViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        commodityRoot = view.findViewById(R.id.hq);
        commodityImg = view.findViewById(R.id.hr);
        commodityName = view.findViewById(R.id.hs);
        commodityOriginalPrice = view.findViewById(R.id.hu);
        commodityCurrentPrice = view.findViewById(R.id.ht);
        commodityImgShopingCart = view.findViewById(R.id.hv);
        calc = view.findViewById(R.id.fi);
        tvDel = view.findViewById(R.id.fj);
        tvNum = view.findViewById(R.id.fk);
        tvAdd = view.findViewById(R.id.fl);
    }
}

/*
 * Holds a commodity card header's views. onRootViewCreated looks up a header text, a countdown
 * text and a header image by resource id once the root view is inflated; the fields stay null
 * until then.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CommodityCardHeaderViewHolder extends ViewHolderCreator.ViewHolder {

    public TextView textHeader;
    public TextView textCountDown;
    public ImageView imgHeader;

    public CommodityCardHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        textHeader = view.findViewById(R.id.hw);
        textCountDown = view.findViewById(R.id.hx);
        imgHeader = view.findViewById(R.id.hy);
    }
}

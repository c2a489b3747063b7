/*
 * Holds the image and title views of one entrance tile, looked up once from the inflated root so
 * FourEntranceViewHolderCell can fill them on each bind without searching the view tree again.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class FourEntranceViewHolder extends ViewHolderCreator.ViewHolder{
    ImageView imgFourEntrance;
    TextView textFourEntrance;
    /**
     * view holder of card
     *
     * @param context
     */
    public FourEntranceViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        imgFourEntrance = (ImageView)view.findViewById(R.id.gr);
        textFourEntrance = (TextView) view.findViewById(R.id.gs);
    }
}

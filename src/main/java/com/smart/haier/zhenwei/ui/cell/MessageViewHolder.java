/*
 * Caches the icon, title, time, content and right-hand image views of a message row, found once
 * when the root view is created. The fields are public so MessageViewHolderCell can set text and
 * colors on them directly.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class MessageViewHolder extends ViewHolderCreator.ViewHolder {

    public ImageView imgIcon;
    public TextView textTitle;
    public TextView textTime;
    public TextView textContent;
    public ImageView imgRight;

    /**
     * view holder of card
     *
     * @param context
     */
    public MessageViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        imgIcon = (ImageView) view.findViewById(R.id.i3);
        textTitle = (TextView) view.findViewById(R.id.f0);
        textTime = (TextView) view.findViewById(R.id.gd);
        textContent = (TextView) view.findViewById(R.id.i5);
        imgRight = (ImageView) view.findViewById(R.id.i4);

    }

}

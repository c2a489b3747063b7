/*
 * Caches the topic banner's ImageView when Tangram creates the root view, so binding needs no
 * lookup.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

/**
 * Holder whose root view is the topic banner ImageView.
 */
public class TopicViewHolder extends ViewHolderCreator.ViewHolder {

    ImageView mTopicImage;

    public TopicViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        // The item layout's root must be an ImageView, or this cast throws.
        mTopicImage = (ImageView) view;
    }
}

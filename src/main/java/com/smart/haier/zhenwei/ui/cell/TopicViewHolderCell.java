/*
 * Binds the topic cell by passing the holder's ImageView and the "pic" URL to BaseCell's
 * doLoadImageUrl, which does the actual loading.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

/**
 * Topic banner: loads the "pic" of "msg"; its size comes from the item style.
 */
public class TopicViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        // Requires a view built with TopicViewHolder.
        TopicViewHolder viewHolder = (TopicViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        doLoadImageUrl(viewHolder.mTopicImage, optJsonObjectParam("msg").optString("pic"));
    }
}

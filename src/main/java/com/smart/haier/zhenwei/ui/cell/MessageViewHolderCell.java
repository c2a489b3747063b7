/*
 * Binds a message row. bindView parses the "msg" JSON object into a Message, writes the title,
 * formatted creation time and content into a MessageViewHolder, colors the text by read state and
 * sets a click listener. When tapped, a type-1 message opens the order details for the order id in
 * its ext JSON. If that message is still unread, it also posts a MessageFragment.MessageEvent with
 * its id on the default EventBus.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.smart.haier.zhenwei.message.MessageFragment;
import com.smart.haier.zhenwei.model.Message;
import com.smart.haier.zhenwei.order.OrderDetailsActivity;
import com.smart.haier.zhenwei.utils.DateUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

import org.greenrobot.eventbus.EventBus;

public class MessageViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull final View view) {
        MessageViewHolder holder = (MessageViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        Gson gson = new Gson();
        String json = optJsonObjectParam("msg").toString(); // json 字符串
        final Message message = gson.fromJson(json, Message.class);
        holder.textTitle.setText(message.getTitle());
        holder.textTime.setText(DateUtils.formatTimestamp(DateUtils.getDateMinutePattern("-"), message.getCreateTime()));
        holder.textContent.setText(message.getContent());
        // Only the value 1 counts as read; any other value gets the unread colors.
        boolean isRead = message.getIsRead() == 1;

        int titleTextColor = isRead ? Color.parseColor("#909090") : Color.parseColor("#333333");
        int contentTextColor = isRead ? Color.parseColor("#909090") : Color.parseColor("#626262");

        // Both colors are set on every bind, in either state, so a reused view never keeps the
        // colors of the message it showed before.
        holder.textTitle.setTextColor(titleTextColor);
        holder.textContent.setTextColor(contentTextColor);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ext string is parsed only when the row is tapped. Malformed JSON is
                    // caught below, and the tap then does nothing.
                    Message.ExtBean ext = new Gson().fromJson(message.getExt(), Message.ExtBean.class);

                    if (message.getType() == 1) {
                        OrderDetailsActivity.start(view.getContext(), ext.getOid());
                        // This needs the value 0, so a message whose flag is neither 0 nor 1 shows
                        // unread colors but posts no event.
                        if (message.getIsRead() == 0) {
                            EventBus.getDefault().post(new MessageFragment.MessageEvent(message.getId()));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
    }
}

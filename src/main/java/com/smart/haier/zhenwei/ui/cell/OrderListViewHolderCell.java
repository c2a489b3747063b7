/*
 * Binds one row of the order list. It parses the cell's "msg" JSON into an OrderItem and fills an
 * OrderListViewHolder with image, time, id, delivery type, total and a status label. The status
 * also decides whether the action button shows and with which label. Tapping the row opens
 * OrderDetailsActivity for the order. Tapping the button goes through clickOperation, which sends
 * unpaid orders to OrderPaySelectedActivity and other non-cancelled ones to the details screen,
 * posting a StringArray event on EventBus along the way.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.zhenwei.order.OrderDetailsActivity;
import com.smart.haier.zhenwei.order.OrderPaySelectedActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DateUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;
import com.norrarel.StringArray;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderListViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        final OrderListViewHolder viewHolder = (OrderListViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        JSONObject jsonObject = optJsonObjectParam("msg");
        OrderItem item = new Gson().fromJson(jsonObject.toString(), OrderItem.class);
        doLoadImageUrl(viewHolder.mImageView, item.getPic());
        viewHolder.mTextCreateTime.setText(DateUtils.formatTimestamp(DateUtils.getDateMinutePattern("."), item.getCreateTime()));
        // Each text here carries its own fixed label prefix, unlike the details cell, which shows
        // bare values.
        viewHolder.mTextOid.setText("\u8ba2\u5355\u7f16\u53f7: " + item.getOid());
        String express = "\u65e0";
        // Uses the same express-type mapping as the details cell; unknown types keep the default
        // label.
        switch (item.getExpress_type()) {
            case 0:
                express = "\u5546\u5bb6\u914d\u9001";
                break;
            case 1:
                express = "\u997f\u4e86\u4e48\u914d\u9001";
                break;
            case 2:
                express = "\u5c0f\u7ea2\u5e3d";
                break;
            case 3:
                express = "\u81ea\u63d0";
                break;
            case 4:
                express = "\u4f18\u901f\u5feb\u9012";
                break;
        }
        viewHolder.mTextExprees.setText("\u914d\u9001\u65b9\u5f0f: " + express);
        viewHolder.mTextPrice.setText("\u8ba2\u5355\u603b\u989d: " + CommonUtils.formatPrice(Double.valueOf(item.getPrice())));
        // Every branch sets the state text and the button visibility, and each branch that shows
        // the button also sets its label. setSelected is true for every case except an unpaid
        // cancelled order and paid status 3.
        if (item.getPayStatus() == 0) {
            if (item.getStatus() == 4) {
                viewHolder.mTextState.setText("\u5df2\u53d6\u6d88");
                viewHolder.mTextState.setSelected(false);
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift for cancelled orders.
                viewHolder.mTextOperation.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTextState.setText("\u672a\u652f\u4ed8");
                viewHolder.mTextOperation.setText("\u53bb\u652f\u4ed8");
                viewHolder.mTextState.setSelected(true);
                viewHolder.mTextOperation.setVisibility(View.VISIBLE);
            }
        } else {
            switch (item.getStatus()) {
                case 2:
                    viewHolder.mTextState.setText("\u914d\u9001\u4e2d");
                    viewHolder.mTextState.setSelected(true);
                    viewHolder.mTextOperation.setText("\u67e5\u770b\u8ba2\u5355");
                    viewHolder.mTextOperation.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.mTextState.setText("\u5df2\u5b8c\u6210");
                    viewHolder.mTextState.setSelected(false);
                    viewHolder.mTextOperation.setText("\u67e5\u770b\u8ba2\u5355");
                    viewHolder.mTextOperation.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    viewHolder.mTextState.setText("\u5df2\u53d6\u6d88");
                    viewHolder.mTextState.setSelected(true);
                    viewHolder.mTextOperation.setVisibility(View.INVISIBLE);
                    break;
                case 9:
                    viewHolder.mTextState.setText("\u81ea\u63d0");
                    viewHolder.mTextState.setSelected(true);
                    viewHolder.mTextOperation.setText("\u67e5\u770b\u8ba2\u5355");
                    viewHolder.mTextOperation.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.mTextState.setText("\u5f85\u5904\u7406");
                    viewHolder.mTextState.setSelected(true);
                    viewHolder.mTextOperation.setText("\u67e5\u770b\u8ba2\u5355");
                    viewHolder.mTextOperation.setVisibility(View.VISIBLE);
                    break;
            }
        }
        
        // The listeners are set again on every bind, so the callbacks use this bind's item and
        // view.
        ClickUtils.setDebouncedClick(viewHolder.mTextOperation, new ActionCallback() {
            @Override
            public void call(Object val) {
                clickOperation(view.getContext(), item);
            }
        });
        // A tap on the row opens the details for any status, cancelled orders included.
        ClickUtils.setDebouncedClick(viewHolder.itemView, new ActionCallback() {
            @Override
            public void call(Object val) {
                OrderDetailsActivity.start(view.getContext(), item.getOid());
            }
        });
    }

    /**
     * Follows the button states from bindView. Pay status 0 opens payment with oid, price and an
     * empty string. Paid orders other than status 4 open the details. A paid cancelled order does
     * nothing, and its button is hidden anyway.
     */
    private void clickOperation(Context context, OrderItem item) {
        if (item.getPayStatus() == 0) {
            EventBus.getDefault().post(new StringArray("UM_HOME_086"));
            OrderPaySelectedActivity.start(context, item.getOid(), item.getPrice(), "");
        } else {
            if (item.getStatus() != 4) {
                OrderDetailsActivity.start(context, item.getOid());
                EventBus.getDefault().post(new StringArray("UM_HOME_085"));
            }
        }
    }

    /**
     * Both lifecycle overrides only defer to BaseCell, since this cell holds no state of its own.
     */
    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
    }

}

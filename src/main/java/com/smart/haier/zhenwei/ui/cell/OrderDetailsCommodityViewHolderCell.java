/*
 * Binds one ordered item. bindView parses the "msg" JSON object into an OrderItem.ItemsListBean
 * with Gson, loads its picture and writes the name, quantity and formatted price into an
 * OrderDetailsCommodityViewHolder.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderDetailsCommodityViewHolderCell extends BaseCell{


    @Override
    public void bindView(@NonNull View view) {
        OrderDetailsCommodityViewHolder holder = (OrderDetailsCommodityViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        Gson gson = new Gson();
        String json = optJsonObjectParam("msg").toString(); // json 字符串
        OrderItem.ItemsListBean item = gson.fromJson(json, OrderItem.ItemsListBean.class);
        doLoadImageUrl(holder.mImgCommodity,item.getPic());
        holder.mTextName.setText(item.getItem_name());
        // The quantity is followed by " 件", so 2 shows as "2 件". The price below gets the "价格: "
        // prefix.
        holder.mTextNum.setText(item.getItem_quantity()+" 件");
        holder.mTextPrice.setText("价格: "+CommonUtils.formatPrice(Double.valueOf(item.getItem_price())));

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

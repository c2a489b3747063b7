/*
 * Binds one entrance tile. bindView parses the "msg" JSON object into a HomePageListBean, then
 * loads its image and title into a FourEntranceViewHolder. It also installs a debounced click
 * handler whose target depends on the bean's status. The post-bind and unbind hooks only defer to
 * BaseCell.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.model.NewHomeModel;
import com.smart.haier.zhenwei.topic.TopicActivity;
import com.smart.haier.zhenwei.ui.activity.WebViewActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;

import org.json.JSONObject;

public class FourEntranceViewHolderCell extends BaseCell {
    @Override
    public void bindView(@NonNull final View view) {
        FourEntranceViewHolder holder = (FourEntranceViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        JSONObject jsonObject = optJsonObjectParam("msg");
        Gson gson = new Gson();
        // Declared final because the click callback below captures it, so a tap acts on the bean
        // parsed at this bind.
        final NewHomeModel.BodyBean.HomePageListBean bean = gson.fromJson(jsonObject.toString(), NewHomeModel.BodyBean.HomePageListBean.class);
        doLoadImageUrl(holder.imgFourEntrance,bean.getImgurl());
        holder.textFourEntrance.setText(bean.getTitle());
        ClickUtils.setDebouncedClick(view, new ActionCallback(){
            @Override
            public void call(Object o) {
                // Status 7 opens TopicActivity and status 8 does nothing. Status 1, or any other
                // value, opens WebViewActivity with the bean's url; for example, status 3 falls to
                // the default branch and opens the web page.
                switch (bean.getStatus()){
                    case 1:
                        WebViewActivity.startActivity(view.getContext(), bean.getUrl());
                        break;
                    case 7:
                        TopicActivity.start(view.getContext(),bean.getUrl());
                        break;
                    case 8:
                        break;
                    default:
                        WebViewActivity.startActivity(view.getContext(), bean.getUrl());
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

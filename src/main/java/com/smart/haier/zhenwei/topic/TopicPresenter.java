/*
 * Presenter for the topic screen. The constructor registers itself with the view. execute, which
 * the fragment calls after its engine is bound, posts a topic-detail request whose TopicCallback
 * later calls buildBannerData and buildCommodityData to assemble the card groups. TopicCallback
 * reads the view field directly.
 */
package com.smart.haier.zhenwei.topic;

import android.support.annotation.NonNull;

import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.model.Topic;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.norrarel.ApiCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopicPresenter implements TopicContract.Presenter {
    TopicContract.TopicView view;

    /**
     * Sent as the request's topic id; it is -1 when the activity had no extra.
     */
    private int topicId;

    public TopicPresenter(TopicContract.TopicView view, int topicId) {
        this.view = view;
        this.topicId = topicId;
        // Hands this presenter to the view now, before the fragment's view exists.
        this.view.onResult(this);
    }

    @Override public void execute() {
        loadTopic();
    }

    /////////////////////////////////////helper////////////////////////////

    private void loadTopic() {
        // The request carries the method id, the stored wid, the current user id and the topic id.
        RequestParamsMode params = RequestParamsBuilder.getInstance()
                                            .withMethodId(ApiCodes.TOPIC_DETAIL)
                                            .withWid(AppManager.storage.getWid())
                                            .withUid(AppManager.getUserId())
                                            .withTopicId(topicId)
                                            .build();
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json", params,
                                 new TopicCallback(this), "");
    }

    /**
     * Wraps each commodity in a type-110 item, the type TopicFragment registers for
     * CommodityItemViewHolderCell, keeping the input order; the group itself gets type 1.
     * TopicCallback.buildJson calls it on the IO thread and only with a non-empty list.
     */
    @NonNull TangramData buildCommodityData(List<Commodity> commodities) {
        TangramData  commodityData        = new TangramData();
        final int    commodityDataType    = 1;
        commodityData.setType(commodityDataType);
        List<TangramItem> commodityList =
            new ArrayList<TangramItem>(commodities.size());
        for (Commodity commodity : commodities) {
            TangramItem tangramItem = new TangramItem();
            tangramItem.setType(110);
            tangramItem.setMsg(commodity);
            commodityList.add(tangramItem);
        }
        commodityData.setItems(commodityList);
        return commodityData;
    }

    /**
     * Builds a one-item group for the header picture. The item's style is the full screen width by
     * half of it, so a 1080-pixel-wide screen gives a 1080×540 banner; integer division drops an
     * odd pixel.
     */
    TangramData buildBannerData(Topic.BodyBean bodyBean) {
        TangramData  bannerData        = new TangramData();
        final int    bannerDataType    = 1;
        bannerData.setType(bannerDataType);
        // 2. 设置type
        TangramItem tangramItem = new TangramItem();
        tangramItem.setType(1);
        Style style = new Style();
        style.width = ScreenUtils.getScreenWidth();
        style.height = ScreenUtils.getScreenWidth() / 2;
        tangramItem.setStyle(style);
        Map<String, Object> msg = new LinkedHashMap<>();
        // The pic key carries the body's picture url to the type-1 cell.
        msg.put("pic", bodyBean.getPicurl());
        tangramItem.setMsg(msg);
        // 5. 设置items
        List<TangramItem> itemList = Arrays.asList(tangramItem);
        bannerData.setItems(itemList);
        return bannerData;
    }
}

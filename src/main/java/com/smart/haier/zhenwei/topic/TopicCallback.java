/*
 * Receives the topic-detail HTTP response and turns it into a Tangram JSON array for the fragment.
 * onResponse hands off to handleTopic, which stops if the fragment is detached, then checks the
 * return code and the head signature. On success the body is mapped to JSON on the IO scheduler
 * through BodyBeanMapper, and the result comes back on the main thread through TopicAction into
 * dispatchData. Both a network error and a failed check end in showData(""), which the fragment
 * treats as no data.
 */
package com.smart.haier.zhenwei.topic;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.Topic;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

class TopicCallback extends OkHttpResultCallback<Topic> {
    /**
     * Gives BodyBeanMapper and TopicAction, through this callback, access to the view and to the
     * banner and commodity builders.
     */
    final TopicPresenter presenter;

    TopicCallback(TopicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onResponse(Topic response, int id) {
        handleTopic(response, id);
    }

    @Override public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        // An empty string is not valid JSON, so TopicFragment.showData falls into its error branch
        // and shows the no-data message.
        presenter.view.showData("");
    }

    public void handleTopic(Topic topic, int id) {
        // Skips all UI work if the fragment has been removed since the request started.
        if (!presenter.view.isReady()) return;

        int retCode = topic.getPubCode().getRetCode();
        // Both conditions are required; a nonzero code or a failed signature takes the else
        // branch.
        if (retCode == 0 && SignatureVerifier.verify(topic.getHead())) {
            // 签名验证通过
            ObservableSource.just(topic.getBody())
                            .subscribeOn(IoScheduler.io())
                            .map(BodyBeanMapper.create(this))
                            .observeOn(MainThreadScheduler.mainThread())
                            .subscribe(TopicAction.create(this));
        }
        else {
            // 签名验证未通过
            presenter.view.showData("");
            // The server's return message is toasted with the application context, not the
            // fragment's.
            ToastUtils.showToast(AppManager.getContext(), topic.getPubCode().getRetMsg());
        }
    }

    /**
     * Runs on the IO scheduler. It always builds a one- or two-element array with the banner
     * first; for example, three commodities give [banner, group of 3 items] and an empty or null
     * detail gives [banner]. If serialization throws, the empty string is returned and the view
     * shows no data.
     */
    String buildJson(Topic.BodyBean bodyBean) {
        TangramData bannerData = presenter.buildBannerData(bodyBean);
        List<Commodity> commodities = bodyBean.getDetail();
        String s = "";
        try {
            if (CollectionUtils.isEmpty(commodities)) {
                List<TangramData> list = Arrays.asList(bannerData);
                Gson gson = new Gson();
                s = gson.toJson(list);
            }
            else {
                TangramData commodityData = presenter.buildCommodityData(commodities);
                List<TangramData> list = Arrays.asList(bannerData, commodityData);
                Gson gson = new Gson();
                s = gson.toJson(list);
            }
        } catch (Exception e) {
            // serialization failure leaves the result empty
        }
        return s;
    }

    void dispatchData(String s) {
        // Called on the main thread through TopicAction after the IO mapping.
        presenter.view.showData(s);
    }
}

/*
 * Handles the server reply to a load-more request from NewHomePresenter.loadMore. A valid reply's
 * commodity list is turned into JSON by LoadMoreListMapper and comes back through
 * LoadMoreDataConsumer to deliverLoadMoreResult, which shows it under the request's tag. A failed
 * or rejected reply shows an empty result instead. Both handleResponse and onError clear the
 * presenter's loading flag on every path, and that is what lets the next loadMore or refresh go
 * ahead.
 */
package com.norrarel;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.norrarel.model.HomeLoadMode;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

class HomeLoadMoreCallback extends OkHttpResultCallback<HomeLoadMode> {

    final NewHomePresenter presenter;
    final String tag;

    HomeLoadMoreCallback(NewHomePresenter newHomePresenter, String tag) {
        presenter = newHomePresenter;
        this.tag = tag;
    }

    @Override
    public void onResponse(HomeLoadMode response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        presenter.resetLoading();//清除加载标志
        // The flag is cleared before this check, so a view that is not ready cannot leave loading
        // stuck at true.
        if (!presenter.view.isReady()) {
            return;
        }
        presenter.view.showLoadResult("", presenter.isRefresh, tag);
    }

    public void handleResponse(HomeLoadMode response, int id) {
        try {
            if (!presenter.view.isReady()) {
                return;
            }
            if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                ObservableSource.just(response.getBody()).subscribeOn(IoScheduler.io()).map(LoadMoreListMapper.getInstance()).observeOn(MainThreadScheduler.mainThread()).subscribe(LoadMoreDataConsumer.create(this, tag));
            } else {
                presenter.view.showLoadResult("", presenter.isRefresh, tag);
            }
        } finally {
            presenter.resetLoading();
        }
    }

    /**
     * Returns an empty string for an empty list or when Gson fails. Each commodity becomes one
     * item of type 110, the same type buildProductSections uses when categoryId is above zero.
     */
    static String commoditiesToJson(List<Commodity> commodities) {
        if (CollectionUtils.isEmpty(commodities)) {
            return "";
        }
        List<TangramItem> items = new ArrayList<>(commodities.size());
        for (Commodity goods : commodities) {
            TangramItem<Commodity> item = new TangramItem<>();
            item.setType(110);
            item.setMsg(goods);
            items.add(item);
        }
        try {
            return new Gson().toJson(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    void deliverLoadMoreResult(String tag, String json) {
        // isRefresh is read at delivery time, so it reflects the latest refresh or loadMore call
        // rather than the request that produced this JSON.
        presenter.view.showLoadResult(json, presenter.isRefresh, tag);
    }
}

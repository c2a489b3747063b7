/*
 * Runs a keyword search over HTTP and turns the returned commodity list into Tangram JSON for the
 * fragment. search resets to the first page and posts the request. A verified, successful response
 * goes through convertAndDeliver, which builds the JSON through TangramJsonFunction and hands it
 * to JsonResultCallback on the main-thread scheduler. Every path ends in view.showResults, and
 * each response handler first checks view.isReady so a detached fragment is not touched. Failures
 * and empty lists are sent as an empty string, which the fragment treats as no data.
 */
package com.smart.haier.zhenwei.search;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.SearchResult;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.norrarel.ApiCodes;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Retrieves search results and hands them to the view ({@link SearchResultFragment}) as
 * Tangram JSON.
 */
public class SearchPresenter implements ResultContract.ResultPresenter {

    /**
     * Set once in the constructor, which also registers this presenter with the view, so the view
     * can call search from onCreateView.
     */
    private ResultContract.ResultView view;

    /**
     * Passed to showResults as its pullRefresh flag; true makes the fragment replace all of its
     * data rather than append to a card.
     */
    private boolean firstPage = true;

    public SearchPresenter(ResultContract.ResultView view) {
        this.view = view;
        this.view.onResult(this);
    }

    private void requestSearch(final String keyword, final int page, final String loadId) {
        // No request is sent, and no result reaches the view, while getWid() returns 0.
        if (AppManager.storage.getWid()!=0) {
            HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json", RequestParamsBuilder.getInstance().
                    withMethodId(ApiCodes.code1512)
                    .withWid(AppManager.storage.getWid())
                    .withKeywords(keyword)
                    .withUid(AppManager.getUserId())
                    .build(), new OkHttpResultCallback<SearchResult>() {
                @Override
                public void onResponse(SearchResult response, int id) {
                    handleResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    if (view.isReady()) {
                        /**没有搜到数据*/
                        view.showResults("", firstPage, "");
                    }
                }

                public void handleResponse(SearchResult response, int id) {
                    if (view.isReady()) {
                        // Results are used only when the return code is 0 and the head passes
                        // SignatureVerifier; otherwise an empty string reaches the view, which
                        // then shows its no-data text.
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            List<Commodity> list = response.getBody().getList();
                            convertAndDeliver(list, loadId);
                        } else {
                            /**没有搜到数据*/
                            view.showResults("", firstPage, "");
                        }
                    }
                }
            }, this);
        }
    }

    private void convertAndDeliver(List<Commodity> list,String loadId){
        // The list is converted after subscribeOn the I/O scheduler, and observeOn moves to the
        // main-thread scheduler before JsonResultCallback calls showResults.
        ObservableSource.fromList(list)
                .subscribeOn(IoScheduler.io())
                .map(TangramJsonFunction.create(this))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(JsonResultCallback.create(this,loadId));
    }

    /**
     * Wraps the whole list in one Tangram card whose items have type 110, the cell type the
     * fragment registers. Returns an empty string for an empty list or when Gson fails; for
     * example, 3 commodities give a one-element JSON array whose card holds 3 items.
     */
    final String toJsonString(List list) {
        if (CollectionUtils.isEmpty(list)) {
            return "";
        } else {
            List<TangramData> tangramDatas = Arrays.asList(buildTangramData(list));
            String result = "";
            try {
                LogUtils.logDebug("search tangramDatas null  == " + (tangramDatas == null) + " size = " + tangramDatas.size());
                result = new Gson().toJson(tangramDatas);
            } catch (Exception e) {
                LogUtils.logDebug("search gson toJson faild");
            }
            return result;
        }
    }

    void deliverResult(String loadId,String result) {
        view.showResults(result, firstPage, loadId);
    }

    @NonNull
    private TangramData buildTangramData(List<Commodity> list) {
        TangramData data = new TangramData();
        data.setId("commodity");
        data.setType(1);// 组件类型
        Style style = new Style();
        style.bgColor = "#e1e1e1";
        style.vGap = "1";
        data.setStyle(style);

        List<TangramItem> tangramItems = new ArrayList<>(list.size());
        for (Commodity commodity : list)
        {
            TangramItem<Commodity> item = new TangramItem<>();
            item.setType(110);
            item.setMsg(commodity);
            tangramItems.add(item);
        }
        data.setItems(tangramItems);
        return data;
    }



    @Override
    public void execute() {

    }


    @Override
    public void search(String word) {
        firstPage = true;
        requestSearch(word, 1, "");
    }
}

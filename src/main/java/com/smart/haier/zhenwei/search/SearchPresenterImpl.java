/*
 * Keeps search keywords as SearchHistory rows through LitePal's DataSupport and feeds them to the
 * search view. The constructor hands the presenter to the view via onResult. The view's execute
 * call starts queryHistory, which reads every row on the IO scheduler, turns the rows into Tangram
 * card JSON and delivers it on the main thread, but only while the view is added. saveKeyword and
 * deleteHistory change the table without reporting back to the view.
 */
package com.smart.haier.zhenwei.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.model.SearchHistory;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;
import com.norrarel.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {

    private SearchContract.SearchView view;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void execute() {
        queryHistory();
    }

    public void queryHistory() {
        // The null item only triggers the chain, so the database read and JSON building run on the
        // IO scheduler; observeOn moves just the view update to the main thread.
        ObservableSource.just((Object) null).subscribeOn(IoScheduler.io())
                .map(SearchPresenterImpl::findSearchHistory).map(this::buildHistoryJson)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::notifyView);
    }

    private static List findSearchHistory(Object o) {
        return DataSupport.findAll(SearchHistory.class);
    }

    private String buildHistoryJson(List list) {
        String searchHistoryJson = "";
        // No rows, or a null list, give an empty string, which the view cannot parse as an array.
        if (CollectionUtils.isEmpty(list)) {
            return searchHistoryJson;
        }

        List<TangramData> historyData = new ArrayList<>();
        // Header card first, then the keyword card; for three rows the result is a two-element
        // array whose second card holds three items of type 2.
        historyData.add(buildHeaderData());
        historyData.add(buildHistoryData(list));
        try {
            searchHistoryJson = new Gson().toJson(historyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchHistoryJson;
    }

    private void notifyView(String history) {
        if (view.isReady()) {
            view.showHistory(history);
        }
    }

    @Override
    public void saveKeyword(String content) {
        // Both map arguments carry the same keyword and saveHistory ignores the second; with no
        // observeOn the subscriber runs on the IO thread, and its result and any error are
        // dropped.
        ObservableSource.just(content).subscribeOn(IoScheduler.io())
                .map(s -> saveHistory(content, s))
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean o) {
                        onSaved(o);
                    }

                    public void onSaved(Boolean saved) {
                    }

                });
    }

    static Boolean saveHistory(String content, String s) {
        // An empty keyword returns false without touching the table.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        SearchHistory history = new SearchHistory();
        history.setStr(content);
        long count = DataSupport.count(SearchHistory.class);
        // keep at most 10 entries: drop the oldest before saving a new one
        if (count >= 10) {
            SearchHistory firstHistory = DataSupport.findFirst(SearchHistory.class);
            int deleteRows = firstHistory.delete();
            LogUtils.logDebug("SearchPresenter delete history id = " + deleteRows);
        }
        // Updates the row whose str equals the keyword if there is one, otherwise inserts a new
        // row.
        boolean isSuccess = history.saveOrUpdate("str=?", content);
        LogUtils.logDebug("SearchPresenter save history " + isSuccess);
        return isSuccess;
    }

    @Override
    public void deleteHistory() {
        // deleteAll runs right away on the calling thread, as the argument to just; only delivery
        // of the deleted-row count moves to the IO scheduler, and that count goes unused.
        ObservableSource.just(DataSupport.deleteAll(SearchHistory.class))
                .subscribeOn(IoScheduler.io())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer o) {
                        onDeleted(o);
                    }

                    public void onDeleted(Integer deletedRows) {
                    }
                });
    }

    @NonNull
    private TangramData buildHistoryData(List<SearchHistory> list) {
        // Card type 1 with a light grey background and a gap of 1 between items; each row becomes
        // an item of type 2 that carries the row itself as msg.
        TangramData historyData = new TangramData();
        historyData.setType(1);
        Style historyStyle = new Style();
        historyStyle.bgColor = "#e1e1e1";
        historyStyle.vGap = "1";
        historyData.setStyle(historyStyle);
        List<TangramItem> historyItems = new ArrayList<>(list.size());
        for (SearchHistory searchHistory : list) {
            TangramItem item = new TangramItem();
            item.setType(2);
            item.setMsg(searchHistory);
            historyItems.add(item);
        }
        historyData.setItems(historyItems);
        return historyData;
    }

    @NonNull
    private TangramData buildHeaderData() {
        // A card with one item of type 1, the cell SearchFragment registers as the history header.
        TangramData historyHeader = new TangramData();
        historyHeader.setType(1);
        TangramItem item = new TangramItem();
        item.setType(1);
        historyHeader.setItems(Arrays.asList(item));
        return historyHeader;
    }

}

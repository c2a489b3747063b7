// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch: keyword search over the known
// places (stubs/amap/places.json) of a city, one page at a time, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, category and city of a search; pages are counted from 0. */
    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(() -> listener.onPoiSearched(new PoiResult(query, search()), CODE_SUCCESS));
    }

    /** The places whose title or address holds the keyword, in the query's city (all cities if empty).
     *  The places carry no category, so the category narrows nothing. */
    private List<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : Places.all()) {
            if ((poi.getTitle().contains(query.keyword) || poi.getSnippet().contains(query.keyword))
                    && poi.getCityName().contains(query.city)) {
                found.add(poi);
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size())));
    }
}

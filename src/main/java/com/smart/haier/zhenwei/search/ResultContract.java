package com.smart.haier.zhenwei.search;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

/**
 * Pairs the result view with its presenter. showResults receives raw JSON, a refresh flag and the
 * id of the card to append to.
 */
public interface ResultContract {

    interface ResultPresenter extends Task {

        void search(String content);
    }

    interface ResultView extends ValueCallback<ResultPresenter> {

        @Override
        boolean isReady();

        void showResults(String resultJson, boolean isRefresh, String loadCardId);
    }

}

/*
 * Pairs the search-history view with its presenter: the presenter loads, saves and clears
 * keywords, and the view renders history JSON.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public interface SearchContract {

    interface SearchPresenter extends Task {

        void saveKeyword(String content);

        void deleteHistory();
    }

    interface SearchView extends ValueCallback<SearchPresenter> {

        @Override
        boolean isReady();

        void showHistory(String historyJson);
    }

}

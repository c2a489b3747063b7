/*
 * Forwards a debounced click on the search text to the fragment's onSearchTextClick, which reopens
 * the search screen with the current keyword.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.ActionCallback;

final class SearchTextClickCallback implements ActionCallback {
    private final SearchResultFragment fragment;

    private SearchTextClickCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SearchResultFragment fragment) {
        return new SearchTextClickCallback(fragment);
    }

    @Override
    public void call(Object param) {
        fragment.onSearchTextClick(param);
    }
}

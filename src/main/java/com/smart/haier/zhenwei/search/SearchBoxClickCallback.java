/*
 * Forwards a debounced click on the read-only search box to the fragment's openSearch, which
 * reopens the search screen with the current keyword.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.ActionCallback;

final class SearchBoxClickCallback implements ActionCallback {
    private final SearchResultFragment fragment;

    private SearchBoxClickCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SearchResultFragment fragment) {
        return new SearchBoxClickCallback(fragment);
    }

    @Override
    public void call(Object param) {
        fragment.openSearch(param);
    }
}

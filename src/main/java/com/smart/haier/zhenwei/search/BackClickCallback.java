/*
 * Forwards a debounced back-icon click to the fragment's onBackClick, which finishes the host
 * activity; the factory keeps the constructor private so callers see only an ActionCallback.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.ActionCallback;

final class BackClickCallback implements ActionCallback {
    private final SearchResultFragment fragment;

    private BackClickCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SearchResultFragment fragment) {
        return new BackClickCallback(fragment);
    }

    @Override
    public void call(Object param) {
        fragment.onBackClick(param);
    }
}

package com.smart.haier.zhenwei.search;

import com.norrarel.ActionCallback;

final class CancelTextClickCallback implements ActionCallback {
    private final SearchResultFragment fragment;

    private CancelTextClickCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SearchResultFragment fragment) {
        return new CancelTextClickCallback(fragment);
    }

    @Override
    public void call(Object param) {
        fragment.onCancelTextClick(param);
    }
}

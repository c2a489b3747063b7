/*
 * Receives the JSON string at the end of the presenter's conversion pipeline and hands it to
 * deliverResult, together with the id captured when the callback was created.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.ActionCallback;

final class JsonResultCallback implements ActionCallback {
    private final SearchPresenter presenter;
    private final String keyword;

    private JsonResultCallback(SearchPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    public static ActionCallback create(SearchPresenter presenter, String keyword) {
        return new JsonResultCallback(presenter, keyword);
    }

    @Override
    public void call(Object param) {
        // The cast assumes the pipeline emits a String, which is what toJsonString returns.
        presenter.deliverResult(keyword, (String) param);
    }
}

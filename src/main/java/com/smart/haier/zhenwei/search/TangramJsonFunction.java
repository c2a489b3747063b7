/*
 * Mapping step of the presenter's conversion pipeline, between subscribeOn and observeOn: it casts
 * its input to a List and returns toJsonString's result for JsonResultCallback to deliver.
 */
package com.smart.haier.zhenwei.search;

import com.norrarel.Function;

import java.util.List;

final class TangramJsonFunction implements Function {
    private final SearchPresenter presenter;

    private TangramJsonFunction(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static Function create(SearchPresenter presenter) {
        return new TangramJsonFunction(presenter);
    }

    @Override
    public Object apply(Object list) {
        return presenter.toJsonString((List) list);
    }
}

/*
 * Adapts NewHomePresenter.bodyToJson to the Function interface so publishBodyAsJson can run the
 * body-to-JSON conversion as its map step. The input is cast to NewHomeModel.BodyBean.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.NewHomeModel;

final class HomeBodyToJsonFunction implements Function {

    private final NewHomePresenter presenter;

    private HomeBodyToJsonFunction(NewHomePresenter homePresenter) {
        presenter = homePresenter;
    }

    public static Function create(NewHomePresenter homePresenter) {
        return new HomeBodyToJsonFunction(homePresenter);
    }

    @Override
    public Object apply(Object o) {
        return presenter.bodyToJson((NewHomeModel.BodyBean) o);
    }
}

package com.norrarel;

import com.smart.haier.norrarel.model.NewHomeModel;

/**
 * Maps a BodyBean to section JSON through the presenter. It runs on the io scheduler.
 */
final class HomeBodyToJsonFunction implements ValueMapper {

    private final NewHomePresenter presenter;

    private HomeBodyToJsonFunction(NewHomePresenter homePresenter) {
        presenter = homePresenter;
    }

    public static ValueMapper create(NewHomePresenter homePresenter) {
        return new HomeBodyToJsonFunction(homePresenter);
    }

    @Override
    public Object apply(Object o) {
        return presenter.bodyToJson((NewHomeModel.BodyBean) o);
    }
}

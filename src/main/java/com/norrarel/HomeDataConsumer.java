/*
 * Receives the JSON string produced by the map step in publishBodyAsJson. It passes that string to
 * NewHomePresenter.deliverResult together with the tag fixed at creation, and from there it
 * reaches the view.
 */
package com.norrarel;

final class HomeDataConsumer implements ActionCallback {

    private final NewHomePresenter presenter;
    private final String tag;

    private HomeDataConsumer(NewHomePresenter homePresenter, String tag) {
        presenter = homePresenter;
        this.tag = tag;
    }

    public static ActionCallback create(NewHomePresenter homePresenter, String tag) {
        return new HomeDataConsumer(homePresenter, tag);
    }

    @Override
    public void call(Object json) {
        presenter.deliverResult(tag, (String) json);
    }
}

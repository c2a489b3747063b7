package com.norrarel;

/**
 * Delivers the converted JSON on the main thread with the tag captured at creation. A null tag
 * passes through as null.
 */
final class HomeDataConsumer implements ActionCallback {

    private final NewHomePresenter presenter;
    private final String text;

    private HomeDataConsumer(NewHomePresenter homePresenter, String arg) {
        presenter = homePresenter;
        text = arg;
    }

    public static ActionCallback create(NewHomePresenter homePresenter, String arg) {
        return new HomeDataConsumer(homePresenter, arg);
    }

    @Override
    public void call(Object x) {
        presenter.deliverResult(text, (String) x);
    }
}

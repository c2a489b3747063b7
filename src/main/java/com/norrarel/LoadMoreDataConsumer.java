/*
 * Passes the load-more JSON string from the map step in HomeLoadMoreCallback.handleResponse back
 * to that callback's deliverLoadMoreResult. It casts the argument to String and adds the tag the
 * request was made for.
 */
package com.norrarel;

final class LoadMoreDataConsumer implements ActionCallback {

    private final HomeLoadMoreCallback callback;
    private final String tag;

    private LoadMoreDataConsumer(HomeLoadMoreCallback loadMoreCallback, String tag) {
        callback = loadMoreCallback;
        this.tag = tag;
    }

    public static ActionCallback create(HomeLoadMoreCallback loadMoreCallback, String tag) {
        return new LoadMoreDataConsumer(loadMoreCallback, tag);
    }

    @Override
    public void call(Object json) {
        callback.deliverLoadMoreResult(tag, (String) json);
    }
}

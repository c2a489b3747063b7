/*
 * Adapts TopicCallback.dispatchData to the stream's ActionCallback, so the JSON string that
 * BodyBeanMapper produces reaches the fragment on the main-thread scheduler.
 */
package com.smart.haier.zhenwei.topic;

import com.norrarel.ActionCallback;

final class TopicAction implements ActionCallback {

    private final TopicCallback callback;

    private TopicAction(TopicCallback callback) {this.callback = callback;}

    public static ActionCallback create(TopicCallback callback) {
        return new TopicAction(callback);
    }

    @Override public void call(Object o) {
        // The cast assumes each emitted value is the String returned by buildJson.
        callback.dispatchData((String) o);
    }
}

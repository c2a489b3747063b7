/*
 * Adapts TopicCallback.buildJson to the stream library's Function interface, so the map step in
 * TopicCallback.handleTopic turns a Topic.BodyBean into the Tangram JSON string on the IO
 * scheduler.
 */
package com.smart.haier.zhenwei.topic;

import com.smart.haier.zhenwei.model.Topic;
import com.norrarel.Function;

final class BodyBeanMapper implements Function {

    private final TopicCallback callback;

    private BodyBeanMapper(TopicCallback callback) {this.callback = callback;}

    public static Function create(TopicCallback callback) {
        return new BodyBeanMapper(callback);
    }

    @Override public Object apply(Object t) {
        // The cast assumes the stream carries Topic.BodyBean values, which handleTopic provides
        // with ObservableSource.just(topic.getBody()).
        return callback.buildJson((Topic.BodyBean) t);
    }
}

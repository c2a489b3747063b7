/*
 * Declares the presenter and view pair for the topic screen; the view receives its presenter
 * through ValueCallback.onResult and reports attachment through isReady.
 */
package com.smart.haier.zhenwei.topic;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public class TopicContract {

    interface Presenter extends Task {}

    interface TopicView extends ValueCallback<Presenter> {
        void showData(String json);

        @Override boolean isReady();
    }
}

/*
 * Adapts a debounced click to LoginActivity.onCloseClick, which finishes the activity; create
 * keeps the constructor private and returns the callback type.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class CloseAction implements ActionCallback {
    private final LoginActivity activity;

    private CloseAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static ActionCallback create(LoginActivity activity) {
        return new CloseAction(activity);
    }

    @Override
    public void call(Object v) {
        activity.onCloseClick(v);
    }
}

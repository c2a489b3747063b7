/*
 * ActionCallback that hands each delivered value to ConfirmOrderActivity.handleCancel together
 * with the activity captured at construction; the private constructor means instances come only
 * from create.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class ConfirmOrderCancelCallback implements ActionCallback {
    private final ConfirmOrderActivity activity;

    private ConfirmOrderCancelCallback(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    public static ActionCallback create(ConfirmOrderActivity activity) {
        return new ConfirmOrderCancelCallback(activity);
    }

    @Override
    public void call(Object value) {
        ConfirmOrderActivity.handleCancel(activity, value);
    }
}

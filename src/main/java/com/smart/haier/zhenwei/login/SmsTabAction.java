/*
 * Forwards a debounced click on the code-login tab to LoginActivity.onSmsTabClick, which
 * highlights it and scrolls the pager to page 0.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class SmsTabAction implements ActionCallback {
    private final LoginActivity activity;

    private SmsTabAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static ActionCallback create(LoginActivity activity) {
        return new SmsTabAction(activity);
    }

    @Override
    public void call(Object v) {
        activity.onSmsTabClick(v);
    }
}

/*
 * Forwards a debounced click on the password tab to LoginActivity.onPasswordTabClick, which
 * highlights that tab and scrolls the pager to page 1.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class PasswordTabAction implements ActionCallback {
    private final LoginActivity activity;

    private PasswordTabAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static ActionCallback create(LoginActivity activity) {
        return new PasswordTabAction(activity);
    }

    @Override
    public void call(Object v) {
        activity.onPasswordTabClick(v);
    }
}

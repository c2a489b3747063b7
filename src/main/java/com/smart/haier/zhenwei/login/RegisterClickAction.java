/*
 * Forwards a debounced click on the register link to LoginActivity.onRegisterClick, which starts
 * RegisterActivity.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class RegisterClickAction implements ActionCallback {
    private final LoginActivity activity;

    private RegisterClickAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static ActionCallback create(LoginActivity activity) {
        return new RegisterClickAction(activity);
    }

    @Override
    public void call(Object v) {
        activity.onRegisterClick(v);
    }
}

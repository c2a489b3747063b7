package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

/**
 * Binds the phone value captured when the failure was shown and passes it with the click to
 * showProgressResult.
 */
final class RetryAction implements ActionCallback {
    private final BaseLoginFragment fragment;
    private final String phone;

    private RetryAction(BaseLoginFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    public static ActionCallback create(BaseLoginFragment fragment, String phone) {
        return new RetryAction(fragment, phone);
    }

    @Override
    public void call(Object v) {
        fragment.showProgressResult(phone, v);
    }
}

/*
 * Adapts UserCenterFragment.openLogin to ActionCallback; the received value is passed through
 * unchanged, and the private constructor leaves create as the only factory.
 */
package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openLogin.
 */
final class OpenLoginAction implements ActionCallback {
    private final UserCenterFragment fragment;

    private OpenLoginAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new OpenLoginAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.openLogin(value);
    }
}

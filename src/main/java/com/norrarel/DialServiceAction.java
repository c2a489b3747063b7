/*
 * Adapts UserCenterFragment.dialService to ActionCallback, so any emitted value or click can
 * trigger it; instances come only from create.
 */
package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to dialService.
 */
final class DialServiceAction implements ActionCallback {
    private final UserCenterFragment fragment;

    private DialServiceAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new DialServiceAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.dialService(value);
    }
}

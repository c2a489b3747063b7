/*
 * Adapts UserCenterFragment.confirmExit to ActionCallback, so any stream or view event can trigger
 * it; the private constructor leaves create as the only way to build one.
 */
package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to confirmExit.
 */
final class ConfirmExitAction implements ActionCallback {
    private final UserCenterFragment fragment;

    private ConfirmExitAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new ConfirmExitAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.confirmExit(value);
    }
}

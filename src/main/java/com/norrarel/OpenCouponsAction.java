/*
 * Adapts UserCenterFragment.openCoupons to ActionCallback, letting a click stream or other emitter
 * trigger it; create is the only way to build one.
 */
package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openCoupons.
 */
final class OpenCouponsAction implements ActionCallback {
    private final UserCenterFragment fragment;

    private OpenCouponsAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new OpenCouponsAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.openCoupons(value);
    }
}

/*
 * Adapts UserCenterFragment.openOrders to ActionCallback, so an emitted value or a click can open
 * it; instances are made only through create.
 */
package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openOrders.
 */
final class OpenOrdersAction implements ActionCallback {
    private final UserCenterFragment fragment;

    private OpenOrdersAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new OpenOrdersAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.openOrders(value);
    }
}

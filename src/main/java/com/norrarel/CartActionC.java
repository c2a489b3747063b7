package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openCoupons.
 */
final class CartActionC implements ActionCallback {
    private final UserCenterFragment presenter;

    private CartActionC(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static ActionCallback create(UserCenterFragment presenter) {
        return new CartActionC(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.openCoupons(value);
    }
}

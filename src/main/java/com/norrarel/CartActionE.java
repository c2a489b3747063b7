package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openOrders.
 */
final class CartActionE implements ActionCallback {
    private final UserCenterFragment presenter;

    private CartActionE(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static ActionCallback create(UserCenterFragment presenter) {
        return new CartActionE(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.openOrders(value);
    }
}

package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to confirmExit.
 */
final class CartActionB implements ActionCallback {
    private final UserCenterFragment presenter;

    private CartActionB(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static ActionCallback create(UserCenterFragment presenter) {
        return new CartActionB(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.confirmExit(value);
    }
}

package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to dialService.
 */
final class CartActionF implements ActionCallback {
    private final UserCenterFragment presenter;

    private CartActionF(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static ActionCallback create(UserCenterFragment presenter) {
        return new CartActionF(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.dialService(value);
    }
}

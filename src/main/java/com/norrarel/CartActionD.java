package com.norrarel;

/**
 * Callback bound to one UserCenterFragment that passes every value straight to openProfile.
 */
final class CartActionD implements ActionCallback {
    private final UserCenterFragment presenter;

    private CartActionD(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static ActionCallback create(UserCenterFragment presenter) {
        return new CartActionD(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.openProfile(value);
    }
}

package com.norrarel;

/**
 * Function bound to one UserCenterFragment that returns whatever generateQrCode yields for the
 * value.
 */
final class CartFunction implements Function {
    private final UserCenterFragment presenter;

    private CartFunction(UserCenterFragment presenter) {
        this.presenter = presenter;
    }

    public static Function create(UserCenterFragment presenter) {
        return new CartFunction(presenter);
    }

    @Override
    public Object apply(Object value) {
        return this.presenter.generateQrCode(value);
    }
}

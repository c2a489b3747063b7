/*
 * Lets UserCenterFragment.generateQrCode serve as a mapping step such as ObservableSource.map;
 * because of raw types the input and result are both Object, so callers cast the result.
 */
package com.norrarel;

/**
 * Function bound to one UserCenterFragment that returns whatever generateQrCode yields for the
 * value.
 */
final class QrCodeFunction implements Function {
    private final UserCenterFragment fragment;

    private QrCodeFunction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static Function create(UserCenterFragment fragment) {
        return new QrCodeFunction(fragment);
    }

    @Override
    public Object apply(Object value) {
        return this.fragment.generateQrCode(value);
    }
}

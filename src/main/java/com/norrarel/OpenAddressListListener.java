/*
 * Adapts a debounced click to UserCenterFragment.openAddressList, holding the fragment and passing
 * the clicked object straight through.
 */
package com.norrarel;

final class OpenAddressListListener implements ActionCallback {
    private final UserCenterFragment fragment;

    private OpenAddressListListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(UserCenterFragment fragment) {
        return new OpenAddressListListener(fragment);
    }

    @Override
    public void call(Object v) {
        fragment.openAddressList(v);
    }
}

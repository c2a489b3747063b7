/*
 * Ties an AddressAdapter to a row position fixed at creation; every call forwards that position
 * and the received value to onDefaultIconClicked, so one instance is made per bound row.
 */
package com.norrarel;

/**
 * Default icon tap; it asks to set this position as default whatever the selectMode.
 */
final class DefaultIconClick implements ActionCallback {

    private final AddressAdapter adapter;

    private final int position;

    private DefaultIconClick(
            AddressAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, int position) {
        return new DefaultIconClick(adapter, position);
    }

    @Override
    public void call(Object arg) {
        adapter.onDefaultIconClicked(position, arg);
    }
}

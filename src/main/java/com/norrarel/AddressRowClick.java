/*
 * Pairs an AddressAdapter with one fixed row position, so every call reports that position
 * together with the received value to onRowClicked; each bound row needs its own instance.
 */
package com.norrarel;

/**
 * Row tap for one position; onRowClicked ignores it in select mode 1.
 */
final class AddressRowClick implements ActionCallback {
    private final AddressAdapter adapter;

    private final int position;

    private AddressRowClick(
            AddressAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, int position) {
        return new AddressRowClick(adapter, position);
    }

    @Override
    public void call(Object arg) {
        adapter.onRowClicked(position, arg);
    }
}

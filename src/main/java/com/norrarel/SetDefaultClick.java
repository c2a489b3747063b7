package com.norrarel;

/**
 * Row tap for one position; onSetDefaultClicked ignores it in select mode 1.
 */
final class SetDefaultClick implements ActionCallback {
    private final AddressAdapter adapter;

    private final int position;

    private SetDefaultClick(
            AddressAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, int position) {
        return new SetDefaultClick(adapter, position);
    }

    @Override
    public void call(Object arg) {
        adapter.onSetDefaultClicked(position, arg);
    }
}

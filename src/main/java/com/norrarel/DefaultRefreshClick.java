package com.norrarel;

/**
 * Default icon tap; it asks to set this position as default whatever the selectMode.
 */
final class DefaultRefreshClick implements ActionCallback {

    private final AddressAdapter adapter;

    private final int position;

    private DefaultRefreshClick(
            AddressAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, int position) {
        return new DefaultRefreshClick(adapter, position);
    }

    @Override
    public void call(Object arg) {
        adapter.onSetDefaultConfirmed(position, arg);
    }
}

/*
 * Works like the icon callback but targets onDefaultTextClicked: the adapter and row position are
 * fixed at creation, and each call passes them on together with whatever value arrived.
 */
package com.norrarel;

/**
 * Default text tap; it sets this position as default whatever the selectMode, just as the icon
 * does.
 */
final class DefaultTextClick implements ActionCallback {

    private final AddressAdapter adapter;

    private final int position;

    private DefaultTextClick(
            AddressAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, int position) {
        return new DefaultTextClick(adapter, position);
    }

    @Override
    public void call(Object arg) {
        adapter.onDefaultTextClicked(position, arg);
    }
}

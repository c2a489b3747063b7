package com.norrarel;

/**
 * ActionCallback that passes whatever argument it receives, unchanged, to the fragment's
 * deleteSelected.
 */
final class PresenterCallback implements ActionCallback {
    private final TrolleyFragment fragment;

    private PresenterCallback(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(TrolleyFragment fragment) {
        return new PresenterCallback(fragment);
    }

    @Override
    public void call(Object p0) {
        fragment.deleteSelected(p0);
    }
}

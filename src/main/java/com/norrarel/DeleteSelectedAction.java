/*
 * Binds one TrolleyFragment so that its deleteSelected can run wherever an ActionCallback is
 * taken, such as ObservableSource.subscribe or doOnNext.
 */
package com.norrarel;

/**
 * ActionCallback that passes whatever argument it receives, unchanged, to the fragment's
 * deleteSelected.
 */
final class DeleteSelectedAction implements ActionCallback {
    private final TrolleyFragment fragment;

    private DeleteSelectedAction(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(TrolleyFragment fragment) {
        return new DeleteSelectedAction(fragment);
    }

    @Override
    public void call(Object value) {
        fragment.deleteSelected(value);
    }
}

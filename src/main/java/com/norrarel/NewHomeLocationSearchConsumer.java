/*
 * Adapts MallFragment.openLocationSearch to the ActionCallback interface, passing each argument
 * unchanged to the fragment given at creation.
 */
package com.norrarel;

final class NewHomeLocationSearchConsumer implements ActionCallback {

    private final MallFragment view;

    private NewHomeLocationSearchConsumer(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static ActionCallback create(MallFragment mallFragment) {
        return new NewHomeLocationSearchConsumer(mallFragment);
    }

    @Override
    public void call(Object arg) {
        view.openLocationSearch(arg);
    }
}

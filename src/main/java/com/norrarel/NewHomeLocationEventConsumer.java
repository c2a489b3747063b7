/*
 * Adapts MallFragment.openLocationSearchFromEvent to ActionCallback, handing each argument
 * unchanged to the fragment given at creation.
 */
package com.norrarel;

final class NewHomeLocationEventConsumer implements ActionCallback {

    private final MallFragment view;

    private NewHomeLocationEventConsumer(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static ActionCallback create(MallFragment mallFragment) {
        return new NewHomeLocationEventConsumer(mallFragment);
    }

    @Override
    public void call(Object arg) {
        view.openLocationSearchFromEvent(arg);
    }
}

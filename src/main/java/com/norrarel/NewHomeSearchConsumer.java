/*
 * Adapts MallFragment.onSearchTriggered to ActionCallback, handing each argument unchanged to the
 * fragment held since creation.
 */
package com.norrarel;

final class NewHomeSearchConsumer implements ActionCallback {

    private final MallFragment view;

    private NewHomeSearchConsumer(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static ActionCallback create(MallFragment mallFragment) {
        return new NewHomeSearchConsumer(mallFragment);
    }

    @Override
    public void call(Object arg) {
        view.onSearchTriggered(arg);
    }
}

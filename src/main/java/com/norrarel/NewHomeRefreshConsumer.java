/*
 * Adapts MallFragment.onRefreshTriggered to ActionCallback, handing each argument unchanged to the
 * fragment held since creation.
 */
package com.norrarel;

final class NewHomeRefreshConsumer implements ActionCallback {

    private final MallFragment view;

    private NewHomeRefreshConsumer(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static ActionCallback create(MallFragment mallFragment) {
        return new NewHomeRefreshConsumer(mallFragment);
    }

    @Override
    public void call(Object arg) {
        view.onRefreshTriggered(arg);
    }
}

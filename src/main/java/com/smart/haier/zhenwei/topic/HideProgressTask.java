/*
 * Runnable that TopicFragment.hideProgressDelayed posts; when the delay elapses it calls back into
 * the fragment to swap the progress view for the list.
 */
package com.smart.haier.zhenwei.topic;

final class HideProgressTask implements Runnable {

    private final TopicFragment fragment;

    private HideProgressTask(TopicFragment fragment) {this.fragment = fragment;}

    public static Runnable create(TopicFragment fragment) {
        return new HideProgressTask(fragment);
    }

    @Override public void run() {
        fragment.hideProgress();
    }
}

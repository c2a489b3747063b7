/*
 * Deferred task posted by delayHideProgress; when it runs, it calls showResultList to hide the
 * progress view and show the result list.
 */
package com.smart.haier.zhenwei.search;

final class ShowResultRunnable implements Runnable {
    private final SearchResultFragment fragment;

    private ShowResultRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SearchResultFragment fragment) {
        return new ShowResultRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showResultList();
    }
}

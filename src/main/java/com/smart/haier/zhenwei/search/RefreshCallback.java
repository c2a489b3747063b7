/*
 * Adapts the swipe-to-refresh gesture to the fragment: each pull calls onRefresh, which repeats
 * the search for the current keyword and so replaces the shown results.
 */
package com.smart.haier.zhenwei.search;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    private final SearchResultFragment fragment;

    private RefreshCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SearchResultFragment fragment) {
        return new RefreshCallback(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}

/*
 * Hosts the keyword-entry screen. It reads the search text and the from-result flag from the
 * intent, adds or reuses the SearchFragment in the container, gives it those values and creates
 * the presenter, which attaches itself to the fragment. It listens on EventBus for SearchEvent, so
 * when this screen was opened from a result page, a new search closes it.
 */
package com.smart.haier.zhenwei.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private String searchContent;
    private boolean fromSearchResult;

    public SearchActivity() {
    }

    /**
     * Pass true when calling from a result page; the flag decides whether a later SearchEvent
     * closes this screen and whether searches picked from history are saved again.
     */
    public static void startSearch(Context context, String content, boolean isFromSearchResult) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("SEARCH_CONTENT", content);
        intent.putExtra("IS_FROM_SEARCH_RESULT", isFromSearchResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        readIntentExtras(getIntent());
        EventBus.getDefault().register(this);

        FragmentManager manager = getSupportFragmentManager();
        SearchFragment searchFragment = (SearchFragment) manager.findFragmentById(R.id.dl);
        // On re-creation the manager restores the existing fragment. The arguments and a
        // presenter are given in both cases, before the fragment's view is made.
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            FragmentUtils.addFragment(manager, searchFragment, R.id.dl);
        }
        searchFragment.setSearchArgs(searchContent, fromSearchResult);

        // Create the presenter
        new SearchPresenterImpl(searchFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        // Only an instance opened from a result page closes itself; otherwise the event is
        // ignored.
        if (fromSearchResult) {
            finish();
        } else {
            fromSearchResult = false;
        }
    }

    private void readIntentExtras(Intent intent) {
        searchContent = intent.getStringExtra("SEARCH_CONTENT");
        fromSearchResult = intent.getBooleanExtra("IS_FROM_SEARCH_RESULT", false);
    }

    /**
     * Empty marker posted by SearchFragment.performSearch; both search activities subscribe to it.
     */
    public static class SearchEvent {
    }

}

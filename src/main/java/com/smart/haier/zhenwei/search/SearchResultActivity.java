/*
 * Hosts the result screen for one keyword taken from the intent. It adds a SearchResultFragment to
 * the container when none is restored and creates a SearchPresenter for it. It stays registered on
 * EventBus while alive and closes on any SearchEvent, which SearchFragment posts when a new search
 * starts from a search screen opened from results.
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

public class SearchResultActivity extends BaseActivity {

    private String searchContent;

    public static void startSearch(Context context, String content) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("SEARCH_CONTENT", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        readIntentExtras(getIntent());

        EventBus.getDefault().register(this);

        FragmentManager manager = getSupportFragmentManager();
        SearchResultFragment searchFragment = (SearchResultFragment) manager.findFragmentById(R.id.dl);
        if (searchFragment == null) {
            searchFragment = new SearchResultFragment();
            // Only a newly made fragment receives the keyword here; one restored by the manager is
            // not given it again.
            searchFragment.setKeyword(searchContent);
            FragmentUtils.addFragment(manager, searchFragment, R.id.dl);
        }

        // Create the presenter
        new SearchPresenter(searchFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchActivity.SearchEvent event) {
        // The event carries no data, so every open result page closes, whichever search posted it.
        finish();
    }

    private void readIntentExtras(Intent intent) {
        searchContent = intent.getStringExtra("SEARCH_CONTENT");
    }

}

/*
 * Binds one search-history cell: it reads the entry's text from the "msg" object, shows it, and
 * turns a tap into an event posted on the default EventBus for SearchFragment to handle.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;

import com.smart.haier.zhenwei.search.SearchFragment;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

import org.greenrobot.eventbus.EventBus;

/**
 * One search-history entry. "msg" is the stored SearchHistory row; a tap searches its text again.
 */
public class SearchHistoryItemViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        SearchHistoryItemViewHolder viewHolder = (SearchHistoryItemViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        final String content = optJsonObjectParam("msg").optString("str");
        viewHolder.mSearchHistoryText.setText(content);
        // The event carries the text captured at bind time, together with the fixed "search" and
        // "searchContent" values; ClickUtils debounces the click so rapid repeated taps don't post
        // repeated searches.
        ClickUtils.setDebouncedClick(viewHolder.mSearchHistoryText, o -> EventBus.getDefault()
                .post(new SearchFragment.HistoryActionEvent("search", "searchContent", content)));
    }
}

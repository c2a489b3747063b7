/*
 * Lets the user type or pick a keyword and opens the result screen for it, while a Tangram engine
 * bound to the history list shows the saved keywords. The presenter arrives through onResult when
 * SearchPresenterImpl is constructed. Each onResume asks it to reload history, which comes back as
 * JSON in showHistory. A search can start from the keyboard's search action, the search button or
 * a HistoryActionEvent posted on EventBus, and all three end in performSearch. The fragment is
 * registered with EventBus only while its view exists.
 */
package com.smart.haier.zhenwei.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.cell.SearchHistoryHeaderViewHolder;
import com.smart.haier.zhenwei.ui.cell.SearchHistoryHeaderViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.SearchHistoryItemViewHolder;
import com.smart.haier.zhenwei.ui.cell.SearchHistoryItemViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ClearEditText;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.BaseFragment;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 输入关键字并搜索
 * 可以查看历史记录，也可以编辑新的搜索，回车或者点击按钮开始搜索
 */

public class SearchFragment extends BaseFragment implements SearchContract.SearchView {

    RecyclerView historyList;
    LinearLayout historyLayout;
    TextView searchButton;
    ClearEditText searchInput;
    ImageView backButton;

    private SearchContract.SearchPresenter presenter;
    private TangramEngine engine;
    private String keyword;
    private boolean fromSearchResult;
    /**
     * True for searches from the button or keyboard, false for ones from a HistoryActionEvent;
     * performSearch reads it to decide whether to save when this screen came from a result page.
     */
    private boolean submittedByUser;

    public SearchFragment() {

    }

    /**
     * Must be called before the fragment's view is made. The values are only read in onCreateView
     * and are not stored in the arguments.
     */
    public void setSearchArgs(String content, boolean isFromSearchResult) {
        keyword = content;
        fromSearchResult = isFromSearchResult;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so each view lifetime registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.ba, container, false);
        initViews(view);
        setupSearch();
        return view;
    }

    private void initViews(View view) {
        historyList = view.findViewById(R.id.hl);
        historyLayout = view.findViewById(R.id.hk);
        searchButton = view.findViewById(R.id.kg);
        searchInput = view.findViewById(R.id.kf);
        backButton = view.findViewById(R.id.ke);
        backButton.setSelected(true);
        ClickUtils.setDebouncedClick(backButton, this::onBackEvent);
    }

    void onBackEvent(Object view) {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter must be set by now or this throws; reloading on every resume lets a
        // keyword saved before the result page opened show on return.
        presenter.execute();
    }

    private void setupSearch() {
        // Prefills the input with the keyword passed through setSearchArgs and puts the cursor at
        // its end.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
        bindListeners();
        engine = createEngine();
        engine.bindView(historyList);
    }

    public void goBack() {
        getActivity().finish();
    }

    boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // isSearchAction always returns false, so the editor action is reported as not consumed.
        return isSearchAction(actionId);
    }

    private void bindListeners() {
        searchInput.setOnEditorActionListener(this::handleEditorAction);
        ClickUtils.setDebouncedClick(searchButton, this::onSearchEvent);
    }

    private void onSearchEvent(Object event) {
        submittedByUser = true;
        submitSearch();
    }

    private boolean isSearchAction(int action) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            submittedByUser = true;
            submitSearch();
        }

        return false;
    }

    private void submitSearch() {
        // This local shadows the field; input such as "  tea " becomes "tea", and blank input
        // starts nothing.
        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            performSearch(keyword);
        }
    }

    private void performSearch(String keyword) {
        this.keyword = keyword;
        searchInput.setText(keyword);
        searchInput.setSelection(this.keyword.length());

        // From a result page, the SearchEvent closes both the old result page and this activity,
        // and a new result page opens. Only a user-submitted search is saved to the history again.
        if (fromSearchResult) {
            EventBus.getDefault().post(new SearchActivity.SearchEvent());
            SearchResultActivity.startSearch(getActivity(), keyword);
            if (submittedByUser) {
                presenter.saveKeyword(keyword);
            }
        } else {
            SearchResultActivity.startSearch(getActivity(), keyword);
            // Saving a keyword that is already stored updates its row rather than adding a second
            // one, since the presenter saves with a match on str.
            presenter.saveKeyword(keyword);
        }
    }

    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        // Cell type 1 is the history header and type 2 a single keyword; SearchPresenterImpl gives
        // its items these same type numbers.
        builder.registerCell(1, SearchHistoryHeaderViewHolderCell.class,
                new ViewHolderCreator<SearchHistoryHeaderViewHolder, RelativeLayout>(R.layout.c3,
                        SearchHistoryHeaderViewHolder.class, RelativeLayout.class));
        builder.registerCell(2, SearchHistoryItemViewHolderCell.class,
                new ViewHolderCreator<SearchHistoryItemViewHolder, TextView>(R.layout.c4,
                        SearchHistoryItemViewHolder.class, TextView.class));

        return builder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (engine != null) {
            engine.unbindView();
            engine = null;
        }
    }

    @Override
    public void onResult(SearchContract.SearchPresenter searchPresenter) {
        this.presenter = searchPresenter;
    }

    @Override
    public void showHistory(String historyJson) {
        try {
            // When there is no history the presenter sends an empty string, which fails to parse
            // here, so the list keeps what it showed before.
            JSONArray historyArray = new JSONArray(historyJson);
            engine.setData(historyArray);
            engine.refresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchHistory(HistoryActionEvent event) {
        // Unknown actions are ignored. Delivery is on the main thread because each branch touches
        // views or starts an activity.
        final String action = event.params.get("action");
        if ("deleteSearchHistory".equals(action)) {
            presenter.deleteHistory();
        } else if ("clearHistoryView".equals(action)) {
            // Only empties the displayed list; the stored rows are removed by the
            // deleteSearchHistory action.
            engine.setData(Collections.emptyList());
        } else if ("search".equals(action)) {
            // Marked as not user-submitted, so a keyword picked from history is not saved again
            // when this screen came from a result page.
            submittedByUser = false;
            performSearch(event.params.get("searchContent"));
        }
    }

    public static class HistoryActionEvent {
        public ArrayMap<String, String> params = new ArrayMap<>();

        /**
         * The handler reads the content only under the key searchContent, so a search event must
         * pass that key as contentKey.
         */
        public HistoryActionEvent(String action, String contentKey, String content) {
            params.put("action", action);
            params.put(contentKey, content);
        }
    }

}

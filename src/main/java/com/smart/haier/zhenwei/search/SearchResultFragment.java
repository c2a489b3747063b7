/*
 * Shows search results in a RecyclerView driven by a Tangram engine and keeps their cart counts in
 * step with cart events. The presenter must be attached through onResult and the keyword set
 * before the view is created, because onCreateView registers on EventBus, binds the views, builds
 * the engine and immediately calls presenter.search. Results come back through showResults, which
 * either replaces all data or appends cells to one card; a short delay then swaps the progress
 * view for the list. onDestroyView undoes the EventBus registration and the engine binding made
 * during creation.
 */
package com.smart.haier.zhenwei.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolder;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ClearEditText;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils.TrolleyChangeEvent;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.util.Predicate;
import com.norrarel.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements ResultContract.ResultView {
    ProgressView progressView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    TextView searchText;
    ClearEditText searchEdit;
    ImageView backIcon;
    /**
     * Created in setupViews and cleared in onDestroyView; every use checks for null, so callbacks
     * that arrive after the view is gone do nothing.
     */
    private TangramEngine engine;
    private String keyword;
    private ResultContract.ResultPresenter presenter;
    private RecyclerView.OnScrollListener scrollListener;

    public void setKeyword(String keyword){
        this.keyword=keyword;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.b_, container, false);
        findViews(rootView);
        setupViews();
        // Requires presenter to be set already; SearchPresenter's constructor does this by calling
        // onResult.
        presenter.search(keyword);
        return rootView;
    }

    private void findViews(View rootView) {
        progressView = (ProgressView) rootView.findViewById(R.id.gw);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.gx);;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hl);
        emptyLayout=(LinearLayout)rootView.findViewById(R.id.hk);
        searchText = (TextView) rootView.findViewById(R.id.kg);
        searchEdit = (ClearEditText) rootView.findViewById(R.id.kf);
        backIcon = (ImageView) rootView.findViewById(R.id.ke);
        backIcon.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so cart events stop reaching a fragment
        // that has no views.
        EventBus.getDefault().unregister(this);
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }

        if (engine != null) {
            engine.unbindView();
            engine = null;
        }

    }

    private void setupViews() {
        //添加搜索框
        searchEdit.setHint(keyword);
        // The box is not focusable, so a tap opens the search screen through the click callback
        // instead of editing text here.
        searchEdit.setFocusable(false);
        ClickUtils.setDebouncedClick(searchEdit, SearchBoxClickCallback.create(SearchResultFragment.this));
        ClickUtils.setDebouncedClick(backIcon,BackClickCallback.create(SearchResultFragment.this));
        ClickUtils.setDebouncedClick(searchText,SearchTextClickCallback.create(SearchResultFragment.this));

        refreshLayout.setColorSchemeResources(R.color.t);
        refreshLayout.setOnRefreshListener(RefreshCallback.create(SearchResultFragment.this));


        //注册cell 事件处理
        engine = createEngine();

        engine.bindView(recyclerView);
    }

    final void openSearch(Object item) {
        SearchActivity.startSearch(getActivity(), keyword,true);
    }
    final void onBackClick(Object object){
        getActivity().finish();
    }
    final void onSearchTextClick(Object object) {
        SearchActivity.startSearch(getActivity(), keyword, true);
    }



    final void onRefresh() {
        presenter.search(keyword);
    }

    @NonNull
    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        // Registered as type 110 so that the items SearchPresenter builds with type 110 use this
        // layout and view holder.
        builder.registerCell(110, CommodityItemViewHolderCell.class
                , new ViewHolderCreator<>(R.layout.be, CommodityItemViewHolder.class
                        , RelativeLayout.class));

        return builder.build();
    }

    //刷新 购物车
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangShoppingCart(TrolleyChangeEvent event){
        if (engine != null) {
            // Acts only when the event carries a single bean or a non-empty batch of beans.
            if (event.bean != null || (event.beans != null && event.beans.length != 0)) {//有要刷新数据

                List<Card> cards = engine.findGroups(new Predicate<Card>() {
                    @Override
                    public boolean isMatch(Card item) {
                        // Matches the card id "commodity" that SearchPresenter gives its single
                        // result card.
                        return item.id.startsWith("commodity");
                    }
                });
                int len = cards.size();
                for (int i = 0; i < len; i++) {
                    List<BaseCell> cells = cards.get(i).getCells();
                    for (BaseCell cell : cells) {
                        // Each cell's msg object is the serialized Commodity; its pid identifies
                        // the product, and its cartNum is edited in place.
                        JSONObject obj = cell.optJsonObjectParam("msg");
                        int pid = obj.optInt("pid");
                        // Batch mode: a cell is updated for the first bean with the same pid, then
                        // the bean loop breaks and the scan moves on to the next cell.
                        if (event.bean == null ) {/**批量刷新**/
                            for (TrolleyBean t :event.beans) {
                                if (pid == t.getPid()) {
                                    int cartNum = obj.optInt("cartNum");
                                    try {
                                        // count 1 adds one, 0 removes one and -1 resets to zero;
                                        // any other count writes cartNum back unchanged. For
                                        // example, cartNum 2 with count 0 becomes 1.
                                        if (event.count==1) {/**加**/
                                            cartNum++;
                                        } else if (event.count == 0) {
                                            cartNum--;
                                        } else if (event.count==-1) {
                                            cartNum = 0;
                                        }
                                        // Writing into the cell's own JSON and then calling
                                        // notifyDataChange redraws just that cell.
                                        obj.put("cartNum", cartNum);
                                        cell.notifyDataChange();
                                        break;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        } else {/**单个刷新*/
                            // Single mode returns after the first matching cell, so a pid shown
                            // twice is updated only once.
                            if (pid == event.bean.getPid()) {
                                int cartNum = obj.optInt("cartNum");
                                try {
                                    if (event.count==1) {/**加**/
                                        cartNum++;
                                    } else if (event.count == 0) {
                                        cartNum--;
                                    } else if (event.count==-1) {
                                        cartNum = 0;
                                    }
                                    obj.put("cartNum", cartNum);
                                    cell.notifyDataChange();
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResult(ResultContract.ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResults(String json, boolean pullRefresh, String loadCardId) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (engine != null) {
            if (pullRefresh) {
                try {
                    JSONArray array = new JSONArray(json);
                    engine.setData(array);
                    engine.refresh();
                    refreshLayout.setRefreshing(false);
                    delayHideProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressView.setVisibility(View.VISIBLE);
                    progressView.showText("暂无数据");
                }
            } else {
                // Otherwise the cells are appended to the card whose id is loadCardId; an unknown
                // id leaves the screen unchanged.
                Card card = engine.findCardById(loadCardId);
                if (card != null) {
                    try {

                        JSONArray jsonArray = new JSONArray(json);
                        List<BaseCell> baseCellList = engine.parseComponent(jsonArray);
                        card.addCells(baseCellList);
                        card.notifyDataChange();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure turns off loadMore on that card.
                        card.loadMore = false;
                    }
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        // The presenter checks this before calling showResults, so responses that arrive after the
        // fragment is detached are dropped.
        return isAdded();
    }


    private void delayHideProgress() {
        // The progress view is hidden only if it is showing; after 300 ms, ShowResultRunnable
        // calls showResultList on the main thread through the view's handler.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.postDelayed(ShowResultRunnable.create(SearchResultFragment.this), 300);
        }
    }
    /**
     * Swaps the progress view for the list; it is reached only through the delayed runnable after
     * data has been replaced.
     */
    final void showResultList() {
        progressView.setVisibility(View.GONE);

        recyclerView.setVisibility(View.VISIBLE);
    }

}

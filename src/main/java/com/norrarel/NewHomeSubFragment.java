/*
 * Lazily loaded home page for one category, rendering a Tangram card feed in a RecyclerView with
 * swipe-to-refresh and paged load-more. The presenter reaches this view only through onResult, and
 * the view asks it to execute on lazy load, refresh on swipe and loadMore when a card needs its
 * next page. Results come back through showLoadResult, which either replaces all engine data or,
 * after a delay, appends cells to the card with the given id. Cart-change events from EventBus
 * update the cartNum of matching commodity cells. Registration and listeners set up in createView
 * are undone in onDestroyView.
 */
package com.norrarel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.NewHomeModel;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.ui.cell.BannerItemView;
import com.smart.haier.zhenwei.ui.cell.CommodityBigItemViewHolder;
import com.smart.haier.zhenwei.ui.cell.CommodityBigItemViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.CommodityCardHeaderViewHolder;
import com.smart.haier.zhenwei.ui.cell.CommodityCardHeaderViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolder;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.FourEntranceViewHolder;
import com.smart.haier.zhenwei.ui.cell.FourEntranceViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.Predicate;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeSubFragment extends LazyFragment implements NewHomeContract.HomeContractView {

    /**
     * Bound in bindViews from createView, so these are null until the view exists.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressView loadingView;
    private RecyclerView.OnScrollListener scrollListener;
    private TangramEngine tangramEngine;
    private NewHomeContract.HomeContractPresenter presenter;
    /**
     * Passed to any presenter that createEngine has to construct.
     */
    public int categoryId;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewHomeSubFragment.
     */
    public static NewHomeSubFragment newInstance(int categoryId, NewHomeModel.BodyBean bodyBean) {
        final NewHomeSubFragment fragment = new NewHomeSubFragment();
        fragment.setCategoryId(categoryId);
        // The new presenter is not kept here; the presenter field is only set by onResult, which
        // later calls rely on.
        new NewHomePresenter(categoryId,bodyBean,fragment);
        return fragment;
    }

    public void setCategoryId(int categoryId){
        this.categoryId = categoryId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createView; leaving it registered would keep delivering
        // cart events to a dead view.
        EventBus.getDefault().unregister(this);
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (tangramEngine != null) {
            tangramEngine.unbindView();
            // Nulling the engine makes showLoadResult, appendCardCells, the cart handler and the
            // scroll listener return early on late calls.
            tangramEngine = null;
        }
    }

    /**
     * bind Views
     *
     * @param contentView contentView
     */
    private void bindViews(@NonNull View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.h5);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.gx);
        loadingView = (ProgressView) contentView.findViewById(R.id.gw);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.b6, container, false);
        bindViews(view);
        // Must come after bindViews, since setupContent uses refreshLayout and recyclerView.
        setupContent();
        return view;
    }

    @Override
    public void lazyLoad(boolean isInit) {
        // The presenter is only asked to execute when isInit is false, and it must already have
        // been set through onResult.
        if (!isInit){
            presenter.execute();
        }
    }

    @Override
    public void onInvisible() {

    }

    private void setupContent() {
        refreshLayout.setColorSchemeResources(R.color.t);
        refreshLayout.setOnRefreshListener(() -> {
            reloadData();
        });

        tangramEngine = createEngine();
        // Auto load more makes the engine call the AsyncPageLoader below for cards that need
        // another page.
        tangramEngine.enableAutoLoadMore(true);
        tangramEngine.bindView(recyclerView);

        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards every scroll to the engine; the check covers a scroll that arrives
                // after onDestroyView nulled it.
                if (NewHomeSubFragment.this.tangramEngine != null) {
                    NewHomeSubFragment.this.tangramEngine.onScrolled();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        tangramEngine.addCardLoadSupport(new CardLoadSupport(new AsyncPageLoader() {
            @Override
            public void loadData(int page, @NonNull Card card, @NonNull LoadedCallback loadedCallback) {
                LogUtils.logDebug("Load page " + card.load + " page " + page);
                // Only cards still marked hasMore request data; page is raised first, so a card at
                // page 1 asks for page 2.
                if (card.hasMore) {
                    card.page++;
                    // loadedCallback is not used; appendCardCells marks the card loaded through
                    // setCardState when the result arrives.
                    presenter.loadMore(card.page, card.id);
                }

            }
        }));
    }

    final void reloadData() {
        presenter.refresh();
    }

    @NonNull
    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        // 注册卡片 view 类型和对应的 cell
        builder.registerCell(1, BannerItemView.class);
        builder.registerCell(20, FourEntranceViewHolderCell.class,
                new ViewHolderCreator<FourEntranceViewHolder, RelativeLayout>(R.layout.b2, FourEntranceViewHolder.class,
                        RelativeLayout.class));
        builder.registerCell(109, CommodityCardHeaderViewHolderCell.class,
                new ViewHolderCreator<CommodityCardHeaderViewHolder, LinearLayout>(R.layout.bd, CommodityCardHeaderViewHolder.class,
                        LinearLayout.class));
        builder.registerCell(110, CommodityItemViewHolderCell.class,
                new ViewHolderCreator<CommodityItemViewHolder, RelativeLayout>(R.layout.be, CommodityItemViewHolder.class,
                        RelativeLayout.class));
        builder.registerCell(130, CommodityBigItemViewHolderCell.class,
                new ViewHolderCreator<CommodityBigItemViewHolder, LinearLayout>(R.layout.bc, CommodityBigItemViewHolder.class,
                        LinearLayout.class));
        // presenter can still be null here; the line after dereferences it, so this construction
        // must deliver it through onResult.
        if (presenter == null){
            new NewHomePresenter(categoryId,null,this);
        }
        // Type 120 is registered only for a positive category id.
        if(presenter.getCategoryId() > 0) {
            builder.registerCell(120, ProgressView.class);
        }
        return builder.build();
    }

    /**
     * event bus's onEvent method;
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangShoppingCart(TrolleyUtils.TrolleyChangeEvent event) {
        // Only events carrying a bean or a non-empty beans array are handled; other events change
        // nothing.
        if (tangramEngine != null && (event.bean != null || event.beans != null && event.beans.length != 0)) {
            List<Card> cards = tangramEngine.findGroups(new Predicate<Card>() {
                @Override
                public boolean isMatch(Card card) {
                    return card.id.startsWith("commodity");
                }
            });
            int cardsSize = cards.size();
            Card card;
            BaseCell cell;
            for (int i = 0; i < cardsSize; i++) {
                card = cards.get(i);
                for (Iterator<BaseCell> iterator = card.getCells().iterator(); iterator.hasNext(); ) {
                    cell = iterator.next();
                    // Each cell's msg object holds the pid to match and the cartNum to adjust.
                    JSONObject object = cell.optJsonObjectParam("msg");
                    int pid = object.optInt("pid");
                    // With no single bean, every cell whose pid appears in beans is updated, and
                    // the loop moves on to the next cell.
                    if (event.bean == null) {
                        for (TrolleyBean trolleyBean:event.beans) {
                            if (pid == trolleyBean.getPid()) {
                                int cartNum = object.optInt("cartNum");
                                try {
                                    // A count of 1 adds one, 0 removes one and -1 empties; any
                                    // other count writes the value back unchanged. For cartNum 2
                                    // and count 0, the cell shows 1.
                                    if (event.count == 1) {
                                        cartNum++;
                                    } else if (event.count == 0) {
                                        cartNum--;
                                    } else if (event.count == -1) {
                                        cartNum = 0;
                                    }
                                    object.put("cartNum", cartNum);
                                    cell.notifyDataChange();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Skips the single-bean comparison below, which needs event.bean.
                        continue;
                    }
                    // Single-bean mode updates only the first matching cell, then the return ends
                    // the whole handler.
                    if (pid == event.bean.getPid()) {
                        int cartNum = object.optInt("cartNum");
                        try {
                            if (event.count == 1) {
                                cartNum++;
                            } else if (event.count == 0) {
                                cartNum--;
                            } else if (event.count == -1) {
                                cartNum = 0;
                            }
                            object.put("cartNum", cartNum);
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

    @Override
    public void onResult(NewHomeContract.HomeContractPresenter presenter) {
        // The only place where presenter is assigned.
        this.presenter = presenter;
    }

    @Override
    public void showBody(NewHomeModel.BodyBean bodyBean) {

    }

    @Override
    public void showLoadResult(final String jsonData, boolean isRefresh, final String cardId) {
        // Results arriving after onDestroyView are dropped.
        if (tangramEngine == null) {
            return;
        }
        LogUtils.logDebug("NewHomeSubFragment jsonData = " + jsonData + ", isRefresh = " + isRefresh + ", cardId = " + cardId);
        // A refresh replaces all engine data with the parsed array and fades out the loading view;
        // if parsing fails, the list is hidden and the loading view shows a no-data text.
        if (isRefresh) {
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                tangramEngine.setData(jsonArray);
                tangramEngine.refresh();
                hideLoadingDelayed();
            }catch (JSONException e){
                e.printStackTrace();
                // 数据解析失败，将recyclerview隐藏，显示提示文字
                recyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showText("暂无数据");
            }

        } else {
            // Load-more results are appended 400 ms later through loadingView's handler;
            // appendCardCells checks isAdded and the engine again because the fragment may be gone
            // by then.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appendCells(jsonData, cardId);
                }
            }, 400);
        }
        // Stops the swipe spinner on both paths, before any delayed append has run.
        refreshLayout.setRefreshing(false);
    }

    final void appendCells(String jsonData, String cardId) {
        appendCardCells(jsonData,cardId);
    }

    @Override
    public void showNoLocation() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLocationFailed() {

    }

    @Override
    public boolean isReady() {
        // Ready only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showUpdate(String updateUrl, boolean isCanclable) {

    }

    /**
     * @param jsonData
     * @param cardId
     * 处理加载更多
     */
    private void appendCardCells(String jsonData, String cardId) {
        // An unknown cardId or a detached fragment makes this a no-op.
        if (isAdded() && tangramEngine != null) {
            Card card = tangramEngine.findCardById(cardId);
            if (card != null) {
                try {
                    // On success the new cells are added and hasMore is set true, so the next
                    // scroll can ask for another page.
                    card.addCells(tangramEngine.parseComponent(new JSONArray(jsonData)));
                    card.notifyDataChange();
                    setCardState(card, true);
                } catch (JSONException e) {
                    // jsonData that is not a JSON array, such as a JSON object, ends paging: the
                    // card stops asking for more, and every cell of the card with id homeloadmore
                    // gets an end message before a full refresh.
                    e.printStackTrace();
                    setCardState(card, false);
                    Card homeLoadMoreCard = tangramEngine.findCardById("homeloadmore");
                    BaseCell baseCell;
                    try {
                        for (Iterator<BaseCell> iterator = homeLoadMoreCard.getCells().iterator();iterator.hasNext();){
                            baseCell = iterator.next();
                            // extras is a JSONObject, whose put can throw JSONException, hence the
                            // inner try.
                            baseCell.extras.put("msg", "到底啦");
                        }
                        tangramEngine.refresh(true);
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * hasMore decides whether loadData requests another page for this card.
     */
    private void setCardState(Card card, boolean hasMore) {
        card.loaded = true;
        card.loading = false;
        card.hasMore = hasMore;
    }

    private void hideLoadingDelayed() {
        // Fades only when the loading view is showing, and waits 300 ms first.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    crossFadeToContent();
                }
            }, 300);
        }
    }

    final void crossFadeToContent() {
        // Guards against a call before bindViews has set loadingView.
        if (loadingView == null) {
            return;
        }
        loadingView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once faded, the loading view is hidden and its alpha reset to 1 so it is opaque
                // when shown again; the list then fades in from 0 to 1.
                loadingView.setVisibility(View.GONE);
                loadingView.setAlpha(1f);
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.animate().alpha(1f).start();
            }
        }).start();
    }
}

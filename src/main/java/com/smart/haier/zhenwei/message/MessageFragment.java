/*
 * Shows the message list as a Tangram-driven RecyclerView with pull-to-refresh and card-level
 * load-more, and forwards read events to its presenter. Page 1 is requested when the list is set
 * up and on every pull. Later pages are requested when the engine asks a card with hasMore to
 * load, which bumps that card's page counter. The presenter answers through onLoadFinished, which
 * after a short delay either replaces all data or appends cells to the card with the given id. Bad
 * JSON shows the empty state or ends paging. The engine, the scroll listener and the EventBus
 * registration live from onCreateView to onDestroyView.
 */
package com.smart.haier.zhenwei.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.cell.MessageViewHolder;
import com.smart.haier.zhenwei.ui.cell.MessageViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.Predicate;
import com.norrarel.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements MessageContract.MessageView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private MessageContract.Presenter presenter;

    /**
     * The page name sent with every loadPage call, for the first page and for later ones.
     */
    private String pageName = "messagelist";

    private TangramEngine engine;
    private RecyclerView.OnScrollListener scrollListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each registration is paired with
        // one view lifetime.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.b4, container, false);
        bindViews(view);
        setupList();
        return view;
    }

    private void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.gx);
        recyclerView = root.findViewById(R.id.dg);
        progressView = root.findViewById(R.id.gw);
    }

    private void setupList() {
        // A pull always asks for page 1 again, the same request as the first load.
        refreshLayout.setOnRefreshListener(() -> reload());
        engine = createEngine();
        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards each scroll to the engine; the listener is kept in a field so
                // onDestroyView can remove it.
                engine.onScrolled();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        CardLoadSupport cardLoadSupport = new CardLoadSupport(new AsyncPageLoader() {
            @Override
            public void loadData(int startPos, @NonNull Card card, @NonNull LoadedCallback callback) {
                // Cards without more data are ignored. The page counter is pre-incremented and
                // stored on the card, so a card at page 1 requests page 2 and keeps 2 for next
                // time. The callback is not used; the reply comes back through onLoadFinished.
                if (card.hasMore) {
                    presenter.loadPage(++card.page, pageName);
                }
            }
        });
        engine.addCardLoadSupport(cardLoadSupport);
        // 初次加载数据
        presenter.loadPage(1, pageName);
    }

    void reload() {
        presenter.loadPage(1, pageName);
    }

    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        // 注册 Cell
        builder.registerCell(10, MessageViewHolderCell.class, new ViewHolderCreator<>(R.layout.bh,
                MessageViewHolder.class, ConstraintLayout.class));

        builder.registerCell(120, ProgressView.class);

        return builder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        // Unbinding and nulling the engine makes later delayed renders, appends and markRead calls
        // return early on their null checks.
        if (engine != null) {
            engine.unbindView();
            engine = null;
        }
    }

    /* ---------------------------
       MessageView / Presenter 接口
       --------------------------- */

    @Override
    public void onResult(MessageContract.Presenter presenter) {
        // setupList calls presenter.loadPage, so this must run before onCreateView.
        this.presenter = presenter;
    }

    /**
     * 来自 Presenter 的数据回调
     * isRefresh 为 true 时延迟整体刷新数据，否则延迟追加到 id 对应的卡片
     */
    @Override
    public void onLoadFinished(final String data, final boolean isRefresh, final String id) {
        // The try only posts delayed work, so the finally clears the refresh spinner at once,
        // before the new data is shown.
        try {
            if (isRefresh) {
                // Full refreshes render after 300 ms on the refresh layout's queue; appends wait
                // 400 ms on the progress view's.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        renderData(data);
                    }
                }, 300);
            } else {
                progressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDataReady(data, id);
                    }
                }, 400);
            }
        } finally {
            // 确保总是结束 refresh 状态
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示第一页或刷新后的数据
     */
    private void renderData(String dataJson) {
        // The view may have been destroyed during the delay; engine is then null and nothing is
        // drawn.
        if (engine == null) return;
        try {
            JSONArray array = new JSONArray(dataJson);
            engine.setData(array);
            engine.refresh();

            // 若 recyclerView 不可见则显示并更新 UI
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                setClearTextVisibility(View.VISIBLE);
                ((MessageActivity) getActivity()).setRightText("清空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Data that is not a JSON array is treated as no data.
            showEmptyState();
        }
    }

    /**
     * 显示空数据 UI
     */
    private void showEmptyState() {
        progressView.showText("暂无数据");
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        setClearTextVisibility(View.GONE);
    }

    /**
     * 设置标题栏右侧文字的可见性
     */
    private void setClearTextVisibility(int visibility) {
        ((MessageActivity) getActivity()).setRightTextVisibility(visibility);
    }


    /**
     * 插入数据到 Tangram 卡片（用于分页）
     */
    private void appendCards(String data, String id) {
        if (engine == null) return;

        // An unknown card id drops the page silently and leaves the card's load flags unchanged.
        Card card = engine.findCardById(id);
        if (card == null) return;

        try {
            JSONArray array = new JSONArray(data);
            card.addCells(engine.parseComponent(array));
            card.notifyDataChange();
            // Marks the card loaded and keeps hasMore true, so the engine may ask it for another
            // page.
            setCardLoadState(card, true);
        } catch (JSONException e) {
            e.printStackTrace();
            // 加载更多状态：发生异常时标记 loadmore 卡为"到底啦"
            setCardLoadState(card, false);
            // A parse failure is taken as the end of paging: the card's hasMore becomes false, and
            // each cell of the card with id loadmore gets a msg extra holding the end text.
            Card loadMoreCard = engine.findCardById("loadmore");
            try {
                for (BaseCell cell : loadMoreCard.getCells()) {
                    cell.extras.put("msg", "到底啦");
                }
                loadMoreCard.notifyDataChange();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置加载状态
     */
    private void setCardLoadState(Card card, boolean hasMore) {
        // loaded is set and loading cleared together, so the request counts as finished whether it
        // succeeded or not.
        card.loaded = true;
        card.loading = false;
        card.hasMore = hasMore;
    }

    @Override
    public boolean isReady() {
        // Ready means attached: Fragment.isAdded is false before attach and after removal.
        return isAdded();
    }

    /**
     * 延迟追加分页数据
     */
    private void onDataReady(String data, String id) {
        appendCards(data, id);
    }

    @Override
    public void showEmpty() {
        if (engine == null) return;
        engine.setData(new ArrayList<Card>());
        engine.refresh();
        showEmptyState();
    }

    /**
     * 标记某条消息为已读（会遍历 engine 中的 groups）
     */
    @Override
    public void markRead(int messageId) {
        if (engine == null) return;

        // The predicate accepts every card, so all groups come back for a linear scan.
        List<Card> allCards = engine.findGroups(new Predicate<Card>() {
            @Override
            public boolean isMatch(Card data) {
                // all cards
                return true;
            }
        });

        if (CollectionUtils.isEmpty(allCards)) return;

        for (Card card : allCards) {
            for (BaseCell cell : card.getCells()) {
                JSONObject json = cell.optJsonObjectParam("msg");
                // Each cell's msg object is compared by its id field. The first match gets isRead
                // set to 1 and is redrawn, and the method returns, so only one cell changes even
                // if ids repeat.
                if (messageId == json.optInt("id")) {
                    try {
                        json.put("isRead", 1);
                        cell.notifyDataChange();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    /**
     * EventBus 事件：把消息 id 转发给 Presenter 标记已读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Runs on the main thread per the annotation; the fragment only forwards the id to the
        // presenter.
        presenter.markRead(event.messageId);
    }

    /**
     * Carries the id of a message to mark read; posted on EventBus and received by onEvent.
     */
    public static class MessageEvent {
        public int messageId;

        public MessageEvent(int messageId) {
            this.messageId = messageId;
        }
    }
}

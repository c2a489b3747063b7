/*
 * Shows the user's orders in a Tangram-driven RecyclerView and starts payments for them. The
 * presenter must already have been handed in through onResult before onCreateView, which registers
 * for EventBus events, builds the engine and calls presenter.execute to load page 1. Results come
 * back through showData as JSON: a refresh replaces every card, while a page load appends cells to
 * the card named by id. A PayEvent posted on EventBus starts a payment, and the later
 * PayResultEvent opens the result page for that stored order and reloads the list.
 */
package com.smart.haier.zhenwei.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.cell.OrderListHeaderViewHolder;
import com.smart.haier.zhenwei.ui.cell.OrderListHeaderViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.OrderListViewHolder;
import com.smart.haier.zhenwei.ui.cell.OrderListViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.norrarel.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment implements OrderContract.OrderView {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressView progressView;

    private OrderContract.OrderPresenter presenter;

    private TangramEngine engine;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Holds the last payment started from this screen; onEventPayResult reads it to fill the
     * result page. It is null until a PayEvent arrives.
     */
    private PayEvent payEvent;

    /**
     * Receives the Alipay result message sent from the payment thread and passes it to the
     * presenter on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            presenter.handlePayResult(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.b4, container, false);
        bindViews(view);
        setupList();
        // This needs onResult to have run first, because presenter is null until then.
        presenter.execute();
        return view;
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.gx);
        recyclerView = view.findViewById(R.id.dg);
        progressView = view.findViewById(R.id.gw);
    }

    private void setupList() {
        refreshLayout.setColorSchemeResources(R.color.t);
        refreshLayout.setOnRefreshListener(this::refresh);
        engine = createEngine();
        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        // Forwards every scroll to the engine. The null check covers scrolls that arrive after
        // onDestroyView has released it.
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (engine != null) {
                    engine.onScrolled();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncPageLoader() {

                    @Override
                    public void loadData(int page, @NonNull Card card, @NonNull LoadedCallback callback) {
                        LogUtils.logDebug("Load page " + card.load + " page " + page);
                        // Only cards still marked hasMore ask for another page. The counter is
                        // bumped first, so a card at page 1 requests page 2 with its own id. That
                        // id returns through showData to appendCells. The callback is never
                        // invoked here; setCardState resets the card's state instead.
                        if (card.hasMore) {
                            card.page++;
                            presenter.loadPage(card.page, card.id);
                        }
                    }
                }));
    }

    final void refresh() {
        presenter.refresh();
    }

    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        // These cell type numbers must match the item types the presenter writes: 2 for the tips
        // header, 1 for order rows and 120 for the load-more placeholder.
        builder.registerCell(2, OrderListHeaderViewHolderCell.class, new ViewHolderCreator(R.layout.bx, OrderListHeaderViewHolder.class, TextView.class));
        builder.registerCell(1, OrderListViewHolderCell.class, new ViewHolderCreator(R.layout.by, OrderListViewHolder.class, ConstraintLayout.class));
        builder.registerCell(120, ProgressView.class);
        return builder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued pay-result messages, then releases the handler, scroll listener and engine.
        // The delayed render tasks check engine for null because of this.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (engine != null) {
            engine.unbindView();
            engine = null;
        }
    }

    @Override
    public void onResult(OrderContract.OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showData(String data, boolean refreshing, String cardId) {
        // A refresh re-renders after 300 ms and a page load appends after 400 ms. The spinner is
        // stopped at once in finally, even if posting throws.
        try {
            if (refreshing) {
                refreshLayout.postDelayed(() -> renderJson(data), 300L);
            } else {
                progressView.postDelayed(() -> appendCells(data, cardId), 400L);
            }
        } finally {
            refreshLayout.setRefreshing(false);
        }
    }

    private void renderJson(String data) {
        // This runs after a delay, so the view may already be destroyed and the engine released.
        if (engine == null) {
            return;
        }
        // An empty or malformed string fails JSONArray parsing and switches to the empty-state
        // text. The presenter sends an empty string on error or when there are no orders.
        try {
            engine.setData(new JSONArray(data));
            engine.refresh();
            // The views are only swapped when the list is hidden, for example after an earlier
            // empty result.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressView.showText("暂无数据");
            progressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    final void appendCells(String data, String cardId) {
        appendToCard(data, cardId);
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    private void appendToCard(String data, String cardId) {
        if (engine == null) {
            return;
        }
        // cardId is the id of the card that asked for the page, such as "order". An unknown id
        // leaves the list unchanged.
        Card card = engine.findCardById(cardId);
        if (card != null) {
            try {
                // Parsed cells are added to the existing card and hasMore stays true, so the next
                // scroll can request the following page.
                card.addCells(engine.parseComponent(new JSONArray(data)));
                card.notifyDataChange();
                setCardState(card, true);
            } catch (JSONException e) {
                // A failed parse ends paging for this card and sets every cell of the load-more
                // card to show the end text. This includes the empty string sent when a page has
                // no orders or the request failed.
                e.printStackTrace();
                setCardState(card, false);
                Card loadMoreCard = engine.findCardById("orderloadmore");
                try {
                    for (BaseCell bc : loadMoreCard.getCells()) {
                        bc.extras.put("msg", "到底啦");
                    }
                    loadMoreCard.notifyDataChange();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks the card as loaded and no longer loading. hasMore decides whether loadData asks for
     * another page.
     */
    private void setCardState(Card card, boolean hasMore) {
        card.loaded = true;
        card.loading = false;
        card.hasMore = hasMore;
    }

    /**
     * Keeps the event for the result page, then asks the presenter to pay, passing the handler
     * that will carry Alipay results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(PayEvent event) {
        payEvent = event;
        presenter.requestPay(event.orderId, event.payType, handler, getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayResult(WXPayEntryActivity.PayResultEvent event) {
        //支付结束，跳转到支付结果页面 (only for a payment this screen started)
        if (payEvent != null) {
            PayResultActivity.start(getActivity(), event.getCode(), payEvent.orderId, payEvent.orderTitle, payEvent.amount, false);
        }
        // After any payment result, including one not started here, the list is shown as
        // refreshing and is reloaded from page 1.
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    /**
     * Posted on EventBus to start a payment. orderId and payType go to the pay request, while
     * orderTitle and amount are used only for the result page.
     */
    public static class PayEvent {

        //订单ID
        public int orderId;

        //订单号
        public String orderTitle;

        //支付类型
        public int payType;

        public double amount;

        public PayEvent(int oid, int type, double amount, String orderTitle) {
            orderId = oid;
            payType = type;
            this.amount = amount;
            this.orderTitle = orderTitle;
        }
    }
}

/*
 * Shows the shopping cart: it loads items, renders totals and the discount, switches an edit mode
 * with select-all and delete, and submits the cart as an order. reloadCart picks the data source
 * by login state. When logged in, it reads local rows in the background. If there are none, it
 * queries the server through loadDecorate; otherwise syncCartNumbers pushes local quantities, then
 * clears the local rows and renders the server's answer. When logged out, local rows are turned
 * into a TrolleyDecorateMode and rendered. Every path ends in renderCart, which creates the
 * adapter once and reuses it, and most later actions assume that adapter exists.
 */
package com.norrarel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddDeleteTrolley;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.ChangeCartNumBody;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.zhenwei.model.TempOrderModel;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.model.TrolleyDecorateMode;
import com.smart.haier.zhenwei.model.TrolleyProduce;
import com.smart.haier.zhenwei.ui.activity.ConfirmOrderActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.ShoppingCartActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DecimalMath;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.ListViewUtils;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Also acts as the adapter's TrolleyListener (renderCart registers it), so per-item add and remove
 * clicks come back here and end in a full reloadCart.
 */
public class TrolleyFragment extends LazyFragment implements TrolleyListener {

    ListView listView;

    TextView emptyView;

    TextView discountText;

    TextView editButton;

    TextView selectAllButton;

    ImageView deleteView;

    RelativeLayout bottomBar;

    private ImageView backButton;

    private TextView totalPriceText;

    private Button settleButton;

    /**
     * Null until renderCart first runs; toggleEdit and toggleSelectAll do nothing while it is
     * null.
     */
    private TrolleyAdapter adapter;

    /**
     * True while a quantity sync request is in flight; reloadCart skips starting another sync, and
     * the flag is cleared on the response or on error.
     */
    private boolean syncing;


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; EventBus rejects a second registration of
        // the same subscriber, so each created view must be destroyed before the next createView.
        EventBus.getDefault().register(this);
        View layout = inflater.inflate(R.layout.bb, container, false);
        listView = (ListView) layout.findViewById(R.id.dg);
        emptyView = (TextView) layout.findViewById(R.id.hp);
        backButton = (ImageView) layout.findViewById(R.id.hn);
        editButton = (TextView) layout.findViewById(R.id.ho);
        bottomBar = (RelativeLayout) layout.findViewById(R.id.ks);

        EventBus.getDefault().post(new StringArray("UM_HOME_077"));

        // Hosted in MainActivity the back button is hidden and gets no listener; in any other host
        // it finishes the activity through exitPage.
        backButton.setSelected(true);
        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setOnClickListener(FinishClickListener.create(this));
        }

        // Inflated against listView without attaching, so it gets list layout params; it then sits
        // at list position 0, ahead of the cart rows.
        View header = inflater.inflate(R.layout.ck, listView, false);
        totalPriceText = (TextView) layout.findViewById(R.id.kt);
        selectAllButton = (TextView) layout.findViewById(R.id.ku);
        settleButton = (Button) layout.findViewById(R.id.kw);
        discountText = (TextView) layout.findViewById(R.id.kv);
        deleteView = (ImageView) layout.findViewById(R.id.kx);
        // The settle tap reaches commitOrder through CommitOrderAction; the delete icon is wired
        // the same way with DeleteSelectedAction.
        ClickUtils.setDebouncedClick(settleButton, CommitOrderAction.create(this));
        emptyView.setOnClickListener(CloseCartClickListener.create(this));
        // ListView swaps in emptyView whenever it has no adapter or the adapter reports no items,
        // which covers the time before the first renderCart.
        listView.setEmptyView(emptyView);
        // Added before renderCart calls setAdapter; older Android versions reject addHeaderView
        // once an adapter is set.
        listView.addHeaderView(header);
        editButton.setOnClickListener(ToggleEditClickListener.create(this));
        selectAllButton.setOnClickListener(ToggleSelectAllClickListener.create(this));
        ClickUtils.setDebouncedClick(deleteView, DeleteSelectedAction.create(this));
        return layout;
    }

    void exitPage(View view) {
        getActivity().finish();
    }

    /**
     * The value is ignored. A logged-out user is sent to login and nothing is posted. The request
     * carries user and warehouse ids with type 0, and this fragment is the object that
     * onDestroyView later passes to HttpRequests.cancelRequests.
     */
    final void commitOrder(Object value) {
        if (!AppManager.isLoggedIn()) {
            AppManager.startLoginActivity(getActivity());
            return;
        } else {
            HttpRequests.postToServer(RequestParamsBuilder.getInstance()
                            .withMethodId(ApiCodes.code1502)
                            .withWid(AppManager.storage.getWid())
                            .withUid(AppManager.getUserId())
                            .withType(0)
                            .build(),
                    new OkHttpResultCallbackDialog<TempOrderModel>(getActivity()) {
                        @Override
                        public void response(TempOrderModel o, int id) {
                            handleOrderResponse(o, id);
                        }

                        @Override
                        public void cancelDialog() {

                        }

                        @Override
                        public void error(Call call, Exception e, int id) {

                        }

                        public void handleOrderResponse(TempOrderModel orderModel, int id) {
                            // A nonzero return code or a head that fails signature verification
                            // both count as failure; the toast shows the server's message even
                            // when only the signature check failed.
                            if (orderModel.getPubCode().getRetCode() != 0 || !SignatureVerifier.verify(orderModel.getHead())) {
                                ToastUtils.showToast(AppManager.getContext(), orderModel.getPubCode().getRetMsg());
                                return;
                            }
                            // Success asks the mall page to refresh, then opens order confirmation
                            // with the temporary order id and its creation time from the body.
                            EventBus.getDefault().post(new MallFragment.RefreshEvent());
                            LogUtils.logDebug("commit order = " + orderModel);
                            ConfirmOrderActivity.start(TrolleyFragment.this.getContext(), orderModel.getBody().getToid(), orderModel.getBody().getCreateTime());
                            EventBus.getDefault().post(new StringArray("UM_HOME_076", "UM_HOME_078"));
                        }
                    }, this);
        }
    }

    /**
     * Only finishes a ShoppingCartActivity host; inside MainActivity a tap on the empty view does
     * nothing.
     */
    void closeCart(View view) {
        if (getActivity() instanceof ShoppingCartActivity) {
            getActivity().finish();
        }
    }

    /**
     * The button label is the mode flag, where "完成" means edit mode is on.
     */
    void toggleEdit(View view) {
        // Leaving edit mode restores the total, discount and settle controls and slides rows back
        // to offset 0; entering hides them, shows select-all and delete, and slides rows by
        // adapter.getItemOffset().
        if (this.adapter != null) {
            if (this.editButton.getText().toString().equals("完成")) {
                this.setEditMode("编辑", false, View.VISIBLE, View.GONE);
                this.animateVisibleItems(0);
                return;
            }

            this.setEditMode("完成", true, View.GONE, View.VISIBLE);
            this.animateVisibleItems(this.adapter.getItemOffset());
        }
    }

    void toggleSelectAll(View view) {
        if (this.adapter != null) {
            // Flips to the opposite of the current all-selected state, e.g. 2 of 3 selected
            // selects all 3, while 3 of 3 clears every selection.
            this.adapter.selectAll(!this.adapter.isAllSelected());
        }
    }

    final void deleteSelected(Object o) {
        List<TrolleyBean> list;
        // When everything is selected, the adapter's own list object is used instead of a filtered
        // copy of it; deleteRemote's success path then clears that list in one step.
        if (this.adapter.isAllSelected()) {
            list = this.adapter.getItems();
        } else {
            list = this.adapter.getSelectedItems();
        }
        // An empty selection returns silently, with no request and no message.
        if (!CollectionUtils.isEmpty(list)) {
            if (AppManager.isLoggedIn()) {
                StringBuilder builder = new StringBuilder();
                for (TrolleyBean trolley : list) {
                    builder.append(trolley.getPid() + ",");
                }
                // The list is non-empty here, so there is at least one trailing comma to drop,
                // e.g. pids 12 and 34 give "12,34".
                builder.deleteCharAt(builder.length() - 1);

                this.deleteRemote(builder.toString(), list);
            } else {
                // Local row deletion runs in the background, and the adapter removal on the main
                // thread, where the list view reads the adapter. On error the list is still
                // redrawn and a change event is posted.
                ObservableSource.just(list).subscribeOn(IoScheduler.io()).map(DeleteListFunction.create(list))
                        .observeOn(MainThreadScheduler.mainThread())
                        .map(RemoveSelectedFunction.create(this)).subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRemoveResult((TrolleyBean[]) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter.notifyDataSetChanged();
                        updateTotal();
                        EventBus.getDefault().post(new TrolleyUtils.TrolleyChangeEvent(null, -1));
                    }

                    // Posts the removed copies, and if the cart is now empty, hides the edit
                    // button and bottom bar and forces edit mode off.
                    public void handleRemoveResult(TrolleyBean[] deletedTrolleys) {
                        adapter.notifyDataSetChanged();
                        updateTotal();
                        EventBus.getDefault().post(new TrolleyUtils.TrolleyChangeEvent(-1, deletedTrolleys));
                        if (CollectionUtils.isEmpty(adapter.getItems())) {
                            editButton.setVisibility(View.GONE);
                            setEditMode("编辑", false, View.VISIBLE, View.GONE);
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletes the stored row of each bean in trolleys through LitePal and returns the first list
     * untouched so the pipeline carries it on; an empty trolleys list deletes nothing.
     */
    static List deleteTrolleys(List list, List trolleys) {
        Iterator trolleyIterator = trolleys.iterator();
        while (trolleyIterator.hasNext()) {
            TrolleyBean trolley = (TrolleyBean) trolleyIterator.next();
            trolley.delete();
        }

        return list;
    }

    /**
     * Removes the selected items from the adapter's list.
     *
     * @param list ignored.
     * @return copies of the removed items.
     */
    TrolleyBean[] extractSelected(List list) {
        // Works on the adapter's own list, so the removals show once notifyDataSetChanged runs;
        // the loop keys on each item's isSelected flag, not on the passed list.
        List allItems = this.adapter.getItems();
        Iterator iterator = allItems.iterator();
        List selected = new ArrayList();
        while (iterator.hasNext()) {
            TrolleyBean item = (TrolleyBean) iterator.next();
            if (item.isSelected) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // allItems.remove inside this loop would raise; the clone is taken first so the
                // removed item is kept.
                selected.add(item.clone());
                iterator.remove();
            }
        }

        return (TrolleyBean[]) selected.toArray(new TrolleyBean[selected.size()]);
    }


    /**
     * Recomputes the total from the adapter's items as the sum of actPrice times num, e.g. 3.5×2
     * and 1.25×4 give 7 + 5 = 12, shown through CommonUtils.formatPrice.
     */
    void updateTotal() {
        List<TrolleyBean> list = this.adapter.getItems();
        // With no items the displayed total is left as it was; the callers that empty the cart
        // hide the bottom bar instead.
        if (!CollectionUtils.isEmpty(list)) {
            double total = 0;
            for (TrolleyBean trolley : list) {
                total = DecimalMath.add2(total, DecimalMath.multiply2(trolley.getActPrice(), trolley.getNum()));
            }

            this.totalPriceText.setText(CommonUtils.formatPrice(total));
        }
    }


    /**
     * Deletes the given pids on the server; the local adapter list changes only after a
     * successful, signature-checked response, and a network error or a rejected response only
     * shows a failure toast.
     */
    void deleteRemote(String pids, final List<TrolleyBean> trolleys) {
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance().
                        withMethodId(ApiCodes.code1303)
                        .withUid(AppManager.getUserId())
                        .withPids(pids)
                        .build(),
                new OkHttpResultCallbackDialog<BaseModel>(getActivity()) {
                    @Override
                    public void response(BaseModel o, int id) {
                        handleDeleteResponse(o, id);
                    }

                    @Override
                    public void cancelDialog() {

                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppManager.getContext(), "操作失败");
                    }

                    public void handleDeleteResponse(BaseModel baseModel, int id) {
                        if (baseModel.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(baseModel.getHead())) {
                            if (TrolleyFragment.this.adapter != null) {
                                List<TrolleyBean> list = TrolleyFragment.this.adapter.getItems();
                                if (!CollectionUtils.isEmpty(list)) {
                                    // Selection state is read again when the response arrives;
                                    // with all rows selected the list is cleared at once,
                                    // otherwise each sent bean is removed.
                                    if (TrolleyFragment.this.adapter.isAllSelected()) {
                                        list.clear();
                                    } else {
                                        Iterator iterator = trolleys.iterator();

                                        while (iterator.hasNext()) {
                                            TrolleyBean trolley = (TrolleyBean) iterator.next();
                                            // List.remove(Object) drops the first equal element
                                            // only, and a bean that is no longer in the list is
                                            // ignored.
                                            list.remove(trolley);
                                        }
                                    }

                                    // Refresh order matters: redraw rows, recompute the total,
                                    // notify the mall page and other listeners, then collapse the
                                    // UI if nothing is left.
                                    TrolleyFragment.this.adapter.notifyDataSetChanged();
                                    TrolleyFragment.this.updateTotal();
                                    EventBus.getDefault().post(new MallFragment.RefreshEvent());
                                    EventBus.getDefault().post(new TrolleyUtils.TrolleyChangeEvent(null, 0));
                                    if (CollectionUtils.isEmpty(TrolleyFragment.this.adapter.getItems())) {
                                        TrolleyFragment.this.editButton.setVisibility(View.GONE);
                                        TrolleyFragment.this.setEditMode("编辑", false, View.VISIBLE, View.GONE);
                                        TrolleyFragment.this.bottomBar.setVisibility(View.GONE);
                                    }

                                }
                            }
                        } else {
                            ToastUtils.showToast(AppManager.getContext(), "操作失败");
                        }
                    }
                });
    }


    /**
     * topVisibility drives total, discount and settle, bottomVisibility drives select-all and
     * delete; every call here passes one VISIBLE and one GONE. The adapter must already exist.
     */
    void setEditMode(String label, boolean edit, int topVisibility, int bottomVisibility) {
        this.editButton.setText(label);
        this.adapter.setEditMode(edit);
        this.totalPriceText.setVisibility(topVisibility);
        this.discountText.setVisibility(topVisibility);
        this.settleButton.setVisibility(topVisibility);
        this.selectAllButton.setVisibility(bottomVisibility);
        this.deleteView.setVisibility(bottomVisibility);
    }

    /**
     * Animates only rows currently on screen, over 200 ms; positions count the header too, since
     * it occupies position 0.
     */
    void animateVisibleItems(int offset) {
        int first = this.listView.getFirstVisiblePosition();
        int last = this.listView.getLastVisiblePosition();

        for (int i = first; i <= last; ++i) {
            View listItemView = ListViewUtils.getViewAt(i, this.listView);
            // A null view or a view without a TrolleyViewHolder tag throws in here and is only
            // printed, so the remaining rows still animate.
            try {
                TrolleyAdapter.TrolleyViewHolder holder = (TrolleyAdapter.TrolleyViewHolder) listItemView.getTag();
                this.adapter.animateTranslation(holder.itemLayout, offset, 200L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the page is visible and not yet loaded and the view also exists, reloadCart runs
        // twice in one onStart, once through lazyLoad; the syncing flag keeps the second pass from
        // starting a parallel sync.
        if (userVisible && !dataLoaded) {
            lazyLoad(dataLoaded);
        }
        LogUtils.logDebugWithTag("xsl", "onStart");
        if (viewCreated) {
            this.reloadCart();
        }
    }

    @Override
    public void lazyLoad(boolean visible) {
        // Set before loading so onStart won't trigger it again until onInvisible clears the flag;
        // the parameter is unused.
        this.dataLoaded = true;
        this.reloadCart();
    }

    void reloadCart() {
        // Logged in: an empty local cart, or a failed local read, falls back to the server query
        // in loadDecorate, while a non-empty one is pushed to the server first unless a sync is
        // already running.
        if (AppManager.isLoggedIn()) {
            ObservableSource.just(null)
                    .subscribeOn(IoScheduler.io())
                    .map(LoadTrolleysFunction.getInstance())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object item) {
                            this.handleLoadedTrolleys((List) item);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TrolleyFragment.this.loadDecorate();
                        }

                        public void handleLoadedTrolleys(List<TrolleyBean> trolleys) {
                            if (CollectionUtils.isEmpty(trolleys)) {
                                TrolleyFragment.this.loadDecorate();
                            } else {
                                if (!TrolleyFragment.this.syncing) {
                                    TrolleyFragment.this.syncCartNumbers(trolleys);
                                }
                            }
                        }
                    });
        } else {
            // Logged out: local rows are mapped into a TrolleyDecorateMode off the main thread and
            // rendered on it; read errors are dropped without feedback.
            ObservableSource.just(null)
                    .subscribeOn(IoScheduler.io())
                    .map(LoadTrolleysAgainFunction.getInstance())
                    .map(ListFunction.getInstance())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object item) {
                            this.handleDecorateMode((TrolleyDecorateMode) item);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        public void handleDecorateMode(TrolleyDecorateMode decorateMode) {
                            TrolleyFragment.this.renderCart(decorateMode);
                        }
                    });
        }
    }


    /**
     * Reads every stored TrolleyBean through LitePal; the argument only exists so it can serve as
     * a pipeline map step.
     */
    static List loadTrolleys(Object o) {
        return DataSupport.findAll(TrolleyBean.class);
    }


    static List loadTrolleysAgain(Object value) {
        return DataSupport.findAll(TrolleyBean.class);
    }

    /**
     * Wraps the rows with their total, e.g. num 2 at 3.5 and num 1 at 1.0 give 7.0 then 8.0; an
     * empty list gives 0.0. No discount is set.
     */
    static TrolleyDecorateMode buildDecorateMode(List trolleys) {
        TrolleyDecorateMode decorateMode = new TrolleyDecorateMode();
        double total = 0.0D;

        TrolleyBean trolley;
        // The update clause runs after the body assigns trolley, so each row is added exactly
        // once.
        for (Iterator iterator = trolleys.iterator(); iterator.hasNext(); total =
                DecimalMath.add2(total, DecimalMath.multiply2(trolley.getNum(), trolley.getActPrice()))) {
            trolley = (TrolleyBean) iterator.next();
        }

        decorateMode.setTotleMoney(total);
        decorateMode.setList(trolleys);
        return decorateMode;
    }


    /**
     * Sends one batch of pid and quantity pairs, one per local row, with the user and warehouse
     * ids; syncing stays true until the response or error callback resets it.
     */
    void syncCartNumbers(List list) {
        this.syncing = true;
        RequestParamsMode baseParams = RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1309).build();
        ChangeCartNumBody body = new ChangeCartNumBody();
        ChangeCartNumBody.BatchCartBeanBean batchCartBean = new ChangeCartNumBody.BatchCartBeanBean();
        batchCartBean.setUid(AppManager.getUserId());
        batchCartBean.setWid(AppManager.storage.getWid());
        List<ChangeCartNumBody.BatchCartBeanBean.ProductsBean> products = new ArrayList<>();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            TrolleyBean trolley = (TrolleyBean) iterator.next();
            ChangeCartNumBody.BatchCartBeanBean.ProductsBean productsBean = new ChangeCartNumBody.BatchCartBeanBean.ProductsBean();
            productsBean.setNum(trolley.getNum());
            productsBean.setPid(trolley.getPid());
            products.add(productsBean);
        }

        batchCartBean.setProducts(products);
        body.setBatchCartBean(batchCartBean);
        baseParams.setBody(body);
        HttpRequests.postToServer(baseParams, new OkHttpResultCallbackDialog<TrolleyProduce>(getActivity()) {
            @Override
            public void response(TrolleyProduce o, int id) {
                handleUpdateResponse(o, id);
            }

            @Override
            public void cancelDialog() {

            }

            @Override
            public void error(Call call, Exception e, int id) {
                super.onError(call, e, id);
                TrolleyFragment.this.syncing = false;
            }

            public void handleUpdateResponse(TrolleyProduce produce, int id) {
                TrolleyFragment.this.syncing = false;
                // On success the local rows are wiped in the background and the server's cart is
                // rendered at once; a rejected response leaves local rows and the screen as they
                // were.
                if (produce.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(produce.getHead())) {
                    TrolleyFragment.this.clearLocalTrolleys();
                    TrolleyFragment.this.renderCart(TrolleyUtils.buildDecorateMode(produce));
                }

            }
        }, "");
    }


    /**
     * Fire-and-forget: the delete runs on the IO scheduler with no main-thread step, and its row
     * count and any error are discarded.
     */
    void clearLocalTrolleys() {
        ObservableSource.just(null)
                .subscribeOn(IoScheduler.io())
                .map(DeleteAllFunction.get())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object item) {
                        this.handleDeleteAllResult(item);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    void handleDeleteAllResult(Object item) {

                    }
                });

    }

    /**
     * LitePal's deleteAll with no conditions removes every TrolleyBean row and returns how many
     * rows were removed.
     */
    static Integer deleteAllTrolleys(Object value) {
        return DataSupport.deleteAll(TrolleyBean.class);
    }


    /**
     * Asks the server for the decorated cart; only onDecorateModeChanged updates the screen, while
     * text updates are just logged.
     */
    void loadDecorate() {
        TrolleyUtils.queryTrolley(AppManager.getUserId(),
                AppManager.storage.getWid(),
                "asadasdafsfdsa",
                new DecorateListener() {
                    @Override
                    public void onDecorateModeChanged(TrolleyDecorateMode decorateMode) {
                        TrolleyFragment.this.renderCart(decorateMode);
                    }

                    @Override
                    public void onDecorateTextChanged(String text) {
                        LogUtils.logDebug(text);
                    }
                },
                this);
    }

    private void renderCart(TrolleyDecorateMode decorateMode) {
        // Async results can arrive after the fragment is detached or before createView has run;
        // both cases are dropped here.
        if (this.isAdded() && this.totalPriceText != null) {
            // Shows the raw double with a currency prefix, e.g. 12.5 as ￥12.5, unlike updateTotal,
            // which uses CommonUtils.formatPrice.
            this.totalPriceText.setText("￥" + decorateMode.getTotleMoney());

            // The discount line appears only for a nonzero discount; 0.0 hides it.
            if (decorateMode.getdTotle() != 0.0) {
                this.discountText.setText("优惠￥：" + decorateMode.getdTotle());
                this.discountText.setVisibility(View.VISIBLE);
            } else {
                this.discountText.setVisibility(View.GONE);
            }

            // The first render creates the adapter and registers this fragment as its listener;
            // later renders only swap in the new items, so the edit-mode and selection state held
            // by the adapter is not reset here.
            if (this.adapter == null) {
                this.adapter = new TrolleyAdapter(decorateMode.getList(), this.getContext());
                this.adapter.setListener(this);
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.replaceItems(decorateMode.getList());
            }

            if (CollectionUtils.isEmpty(this.adapter.getItems())) {
                this.editButton.setVisibility(View.GONE);
                this.bottomBar.setVisibility(View.GONE);
            } else {
                this.editButton.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void onInvisible() {
        // Cleared so the next onStart while visible loads the cart again.
        this.dataLoaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events and cancels the requests tagged with this fragment once the view is gone;
        // the fragment can outlive its view, and createView registers again.
        EventBus.getDefault().unregister(this);
        HttpRequests.cancelRequests(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(LoginSuccess loginSuccess) {
        // Reloads only on a successful login that carries user info.
        if (loginSuccess.isLoginSuccess && loginSuccess.userLoginInfo != null) {
            this.reloadCart();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CartRefreshEvent refreshEvent) {
        // Any posted CartRefreshEvent reloads the whole cart from its source.
        this.reloadCart();
    }

    @Override
    public void onTrolleyAdded(TrolleyBean bean) {
        // Differs from onTrolleyRemoved only in the second argument, 1 here and 0 there; the
        // adapter isn't changed locally, so a non-null reply reloads the whole cart and a null one
        // shows a failure toast.
        TrolleyUtils.updateTrolleyItem(AppManager.getUserId(),
                1,
                bean,
                0,
                "asdsfdsfadfsa",
                new TrolleyUtils.TrolleyCallback() {
                    @Override
                    public void onResponse(AddDeleteTrolley trolley) {
                        if (trolley != null) {
                            TrolleyFragment.this.reloadCart();
                        } else {
                            ToastUtils.showToast(TrolleyFragment.this.getContext(), "操作失败");
                        }

                    }
                },
                this);
    }

    @Override
    public void onTrolleyRemoved(TrolleyBean bean) {
        TrolleyUtils.updateTrolleyItem(AppManager.getUserId(),
                0,
                bean,
                0,
                "asdsfdsfadfsa",
                new TrolleyUtils.TrolleyCallback() {
                    @Override
                    public void onResponse(AddDeleteTrolley trolley) {
                        if (trolley != null) {
                            TrolleyFragment.this.reloadCart();
                        } else {
                            ToastUtils.showToast(TrolleyFragment.this.getContext(), "操作失败");
                        }

                    }
                },
                this);
    }

    /**
     * Empty marker event; posting it makes this fragment reload the cart.
     */
    public static class CartRefreshEvent {

    }


}

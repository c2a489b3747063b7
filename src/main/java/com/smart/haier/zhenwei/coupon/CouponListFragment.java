/*
 * Shows one coupon list as a Tangram-driven RecyclerView and loads it through a CouponPresenter.
 * newInstance, or onCreate when the presenter is missing, builds a CouponPresenterImpl whose
 * constructor hands itself back through onResult. That way the presenter is set before lazyLoad or
 * refresh calls execute. The presenter answers with showData, whose JSON array text the Tangram
 * engine renders; text that fails to parse shows a no-data message instead. In selection mode
 * (toid > 0, type 0), tapping a coupon posts it on EventBus and closes the activity.
 */
package com.smart.haier.zhenwei.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.coupon.CouponContract.CouponPresenter;
import com.smart.haier.zhenwei.coupon.CouponContract.CouponView;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.zhenwei.ui.cell.CouponsViewHolder;
import com.smart.haier.zhenwei.ui.cell.CouponsViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.norrarel.LazyFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表界面
 */
public class CouponListFragment extends LazyFragment implements CouponView {
    ProgressView progressView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private CouponPresenter presenter;
    /**
     * Both are read back from the arguments in onCreate; toid defaults to 0 and type to 1 when
     * absent.
     */
    private int toid;
    private int type;
    private TangramEngine engine;

    public CouponListFragment() {
    }

    /**
     * 创建实例，如果toid > 0 表示需要选择优惠券
     */
    public static CouponListFragment newInstance(int toid, int type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("toid", toid);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        // The presenter's constructor calls onResult, so the returned fragment already holds its
        // presenter.
        new CouponPresenterImpl(fragment, toid, type);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set, as newInstance does; otherwise getArguments() is null here.
        toid = getArguments().getInt("toid", 0);
        type = getArguments().getInt("type", 1);
        // A fragment the system recreates through the no-arg constructor gets its presenter here.
        if (presenter == null) {
            new CouponPresenterImpl(this, toid, type);
        }
    }

    private void initViews() {
        refreshLayout.setColorSchemeResources(R.color.t);
        // Pull-to-refresh reloads through the presenter, and showData clears the spinner in its
        // finally block.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The engine is created and bound here, and showData uses it, so initViews must run before
        // the first result arrives.
        engine = createEngine();
        engine.bindView(recyclerView);
        engine.addSimpleClickSupport(new CouponClickSupport());
    }

    final void onRefresh() {
        presenter.execute();
    }

    private class CouponClickSupport extends SimpleClickSupport {
        public CouponClickSupport() {
            setOptimizedMode(true);
        }

        @Override
        public void defaultClick(View targetView, BaseCell baseCell, int eventType) {
            // Only in selection mode does a tap act. The cell's msg object is turned back into a
            // Coupon.BodyBean with Gson and posted on EventBus, and then the host activity is
            // closed.
            if (toid > 0 && type == 0) {
                JSONObject msg = baseCell.optJsonObjectParam("msg");
                Coupon.BodyBean bean = new Gson().fromJson(msg.toString(), Coupon.BodyBean.class);
                EventBus.getDefault().post(bean);
                getActivity().finish();
            }
        }
    }

    private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        //注册优惠券的 cell
        builder.registerCell(1, CouponsViewHolderCell.class, new ViewHolderCreator(R.layout.an, CouponsViewHolder.class, ConstraintLayout.class));
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and looks up views; engine setup is left to lazyLoad.
        View view = inflater.inflate(R.layout.b4, container, false);
        progressView = (ProgressView) view.findViewById(R.id.gw);
        recyclerView = (RecyclerView) view.findViewById(R.id.dg);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gx);
        return view;
    }

    @Override
    public void lazyLoad(boolean isFirstVisible) {
        if (!isFirstVisible) {
            initViews();
            presenter.execute();
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onResult(CouponPresenter presenter) {
        // Called from the presenter's constructor; this is the only place presenter is assigned.
        this.presenter = presenter;
    }

    @Override
    public boolean isReady() {
        // Presenter callbacks check this to skip UI work once the fragment is no longer added.
        return isAdded();
    }

    public CouponPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void showData(String json) {
        try {
            // Any JSONException, including text that is not a JSON array, hides the list and shows
            // the no-data text. Either way, finally stops the refresh spinner.
            JSONArray array = new JSONArray(json);
            engine.setData(array);
            engine.refresh();
            showListIfEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
            progressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressView.showText("暂无数据");
        } finally {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refresh() {
        // Shows the spinner and then reloads; the presenter calls this after a successful redeem.
        refreshLayout.setRefreshing(true);
        presenter.execute();
    }

    private void showListIfEmpty() {
        // The list is revealed 300 ms after data arrives, and only while the progress view is
        // still visible. For example, after an earlier parse error, the next successful load
        // brings the list back.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.postDelayed(() -> showList(), 300);
        }
    }

    final void showList() {
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

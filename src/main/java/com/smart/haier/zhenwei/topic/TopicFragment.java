/*
 * Renders a topic as a Tangram list. The presenter arrives through onResult before the view
 * exists. onCreateView inflates the layout, builds and binds the engine and then calls
 * presenter.execute, so loading starts only once the engine can take data. showData parses the
 * JSON array from TopicCallback, feeds the engine and hides the progress view after a short delay,
 * or shows a no-data message when parsing fails; onDestroyView unbinds and drops the engine.
 */
package com.smart.haier.zhenwei.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolder;
import com.smart.haier.zhenwei.ui.cell.CommodityItemViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.TopicViewHolder;
import com.smart.haier.zhenwei.ui.cell.TopicViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicFragment extends BaseFragment implements TopicContract.TopicView {
    RecyclerView recyclerView;
    private    int                   topicId;
    /**
     * Set by TopicPresenter's constructor via onResult and must be non-null by the time initViews
     * runs.
     */
    private TopicContract.Presenter presenter;

    public static TopicFragment newInstance(int topicId) {
        TopicFragment fragment = new TopicFragment();
        fragment.setTopicId(topicId);
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View           view    = inflate.inflate(R.layout.b6, container, false);
        initViews(view);
        return view;
    }

    /**
     * Created per view hierarchy in initViews and cleared in onDestroyView, so a recreated view
     * gets a new engine.
     */
    private TangramEngine engine;

    SwipeRefreshLayout refreshLayout;
    ProgressView       progressView;

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (engine != null) {
            // Unbinding releases the RecyclerView from the engine so the destroyed view is not
            // held.
            engine.unbindView();
            engine = null;
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.h5);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gx);
        progressView = (ProgressView) view.findViewById(R.id.gw);
        // Pull-to-refresh is disabled; no refresh handler is set.
        refreshLayout.setEnabled(false);

        engine = createEngine();
        engine.bindView(recyclerView);
        // Called last so the engine is bound before any response can reach showData.
        presenter.execute();
    }

    /**
     * Builds the Tangram engine with the topic header and commodity item cells.
     */
    @NonNull private TangramEngine createEngine() {
        TangramBuilder.InnerBuilder builder     = TangramBuilder.newInnerBuilder(getActivity());
        ViewHolderCreator           topicCreator =
            new ViewHolderCreator(R.layout.ci, TopicViewHolder.class, ImageView.class);
        // Type 1 is the banner cell; TopicPresenter.buildBannerData emits its item with type 1.
        builder.registerCell(1, TopicViewHolderCell.class, topicCreator);
        ViewHolderCreator itemCreator =
            new ViewHolderCreator(R.layout.be, CommodityItemViewHolder.class, RelativeLayout.class);
        // Type 110 matches the items TopicPresenter.buildCommodityData creates for each commodity,
        // so the numbers here and there must stay in step.
        builder.registerCell(110, CommodityItemViewHolderCell.class, itemCreator);
        return builder.build();
    }

    @Override public void onResult(TopicContract.Presenter result) {
        presenter = result;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override public boolean isReady() {
        // TopicCallback checks this before touching the UI; it is false once the fragment is no
        // longer added to its activity.
        return isAdded();
    }

    @Override public void showData(String json) {
        try {
            // An empty or malformed string, as sent on the error paths, throws JSONException here.
            JSONArray data = new JSONArray(json);
            engine.setData(data);
            engine.refresh();
            hideProgressDelayed();
        }
        catch (JSONException e) {
            e.printStackTrace();
            // On failure the list is hidden and the progress view is reused to show a no-data
            // message.
            recyclerView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            progressView.showText("暂无数据");
        }
    }

    private void hideProgressDelayed() {
        int visibility = progressView.getVisibility();
        // The delayed hide is scheduled only while the progress view is visible; after the first
        // successful load it is already gone.
        if (visibility == View.VISIBLE) {
            // Posts on the progress view's handler with a 300 ms delay; the task then calls
            // hideProgress.
            progressView.postDelayed(HideProgressTask.create(this), 300L);
        }
    }

    final void hideProgress() {
        // Guards the delayed task in case the views were never bound.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}

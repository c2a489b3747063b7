/*
 * Hosts the topic screen: start packs a topic id into the launch intent, and onCreate reuses or
 * adds a TopicFragment in R.id.dl, then wires a fresh TopicPresenter to it, which registers itself
 * with the fragment.
 */
package com.smart.haier.zhenwei.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseToolbarActivity;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.norrarel.utils.FragmentUtils;

public class TopicActivity extends BaseToolbarActivity {

    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        // The id travels as an int, so the string form is converted with CommonUtils.parseIntSafe
        // before it is stored.
        intent.putExtra("topicId", CommonUtils.parseIntSafe(topicId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("专题");
        TopicFragment topicFragment =
            (TopicFragment) getSupportFragmentManager().findFragmentById(R.id.dl);
        // -1 is the fallback when the extra is absent and is passed on unchanged to the fragment
        // and presenter.
        int topicId = this.getIntent().getIntExtra("topicId", -1);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found.
        if (topicFragment == null) {
            topicFragment = TopicFragment.newInstance(topicId);
            FragmentUtils.addFragment(getSupportFragmentManager(), topicFragment, R.id.dl);
        }
        // The constructor's side effect is what matters: it calls view.onResult(this), and the
        // fragment's initViews later calls presenter.execute(), so this must happen before the
        // fragment's view is created.
        new TopicPresenter(topicFragment, topicId);
    }
}

/*
 * Starts the topic screen for the id 99 the way TopicActivity.start does, from a bare activity,
 * and captures the intent it starts. It checks that the page shows 暂无数据 and that the latest toast
 * is 专题不存在.
 */
package com.smart.haier.zhenwei.topic;

import android.app.Activity;
import android.view.View;

import com.smart.haier.zhenwei.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void anUnknownTopicShowsTheAnswersMessageAndNoData() {
        TestBackend.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopicActivity.start(from, "99");
        // The captured intent is built into the real activity, so the screen receives exactly what
        // start put in it.
        View root = Robolectric.buildActivity(TopicActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("暂无数据"));
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
    }
}

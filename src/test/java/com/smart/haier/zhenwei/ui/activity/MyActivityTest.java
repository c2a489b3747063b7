package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.view.View;

import com.smart.haier.norrarel.ui.view.MyView;
import com.smart.haier.zhenwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Test
    public void showsItsDrawingViewOverTheWholeScreen() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)).setup().get();
        View view = my.findViewById(R.id.ie);
        assertTrue(view instanceof MyView && view.isShown());
        View content = my.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), view.getWidth());
        assertEquals(content.getHeight(), view.getHeight());
    }
}

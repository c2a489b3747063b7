/*
 * Checks that MyActivity shows a MyView filling the content area, and that the red circle it draws
 * grows over time. pixel draws the view into a fresh ARGB bitmap and samples row 500, so each call
 * reflects the circle at that moment.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.smart.haier.norrarel.ui.view.MyView;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    /** The red circle at (500, 500) starts with radius 10 and grows on the view's ticks. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itsRedCircleGrowsWithTheTicks() {
        // The 720 by 1280 dp screen makes the view large enough to hold the point (530, 500), and
        // native graphics mode makes drawing produce real pixels.
        ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)).setup();
        View view = my.get().findViewById(R.id.ie);
        // x 505 is 5 from the centre, inside the starting radius; x 530 is 30 from it and turns
        // red only after the radius passes 30.
        assertEquals(Color.RED, pixel(view, 505));
        TestBackend.waitFor(() -> pixel(view, 530) == Color.RED);
        my.pause().stop().destroy();
    }

    private static int pixel(View view, int x) {
        // The bitmap matches the view's laid-out size, so a point outside that size would make
        // getPixel throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, 500);
    }
}

/*
 * Drives the app end to end under Robolectric as a run to watch, with no assertions: class setup
 * starts BackendServer and sets the app's backend and location properties. start() then grants the
 * app's requested permissions, builds WelcomeActivity from the package's launch intent and follows
 * each activity a screen starts. For every screen reached, settle() pumps the main looper with
 * real sleeps so server answers arrive. show() then lays the window out at 720 by 1280, prints its
 * visible texts and saves a PNG under target/screens/. A deque keeps the screens left open, so one
 * that finishes itself hands control back to the screen below it.
 */
package com.smart.haier.zhenwei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.haier.zhenwei.ui.activity.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (not in the test run): starts the backend stand-in, then the app
 * as Android would, from its launcher intent, with its permissions granted; prints the visible
 * texts of each screen it reaches and writes a picture of each to target/screens/.
 * Run: mvn -B test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
        // The app reads its backend address from this property, so it must be set before start()
        // builds the first activity.
        System.setProperty("zhenwei.backend", "http://127.0.0.1:" + backend.port());
        // A location given on the command line is kept; only when none is set does the run use
        // this fixed one.
        if (System.getProperty("zhenwei.location") == null) {
            System.setProperty("zhenwei.location", "36.0671,120.3826");
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // Grants every permission the package requests, as a user accepting every prompt would, so
        // screens that check permissions go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), 4096).requestedPermissions);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the first
        // screen is fully shown before the loop reads it.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Screens that started another without finishing; the top one is where a screen that
        // closes itself returns.
        Deque<Activity> back = new ArrayDeque<>();
        // n runs from 1 to 9, so at most nine screens are shown even if screens keep starting one
        // another; a null screen ends the walk early.
        for (int n = 1; screen != null && n < 10; n++) {
            settle();
            show(n, screen);
            // getNextStartedActivity removes the intent it returns, so if this screen is returned
            // to later, its next start, if any, is followed rather than the same one again.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // A screen that finished as it started the next one is not kept, since nothing
                // should return to it.
                if (!screen.isFinishing()) {
                    back.push(screen);
                }
                // The class comes from the intent's component, so only explicit intents can be
                // followed here.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } else {
                // a screen that closed itself returns to the one below it
                screen = screen.isFinishing() ? back.poll() : null;
            }
        }
    }

    /** Lets the app's requests and their answers run for a while. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms give background requests about three seconds of real time; idle()
        // runs whatever they posted to the main thread between sleeps.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== screen " + n + ": " + name);
        View root = screen.getWindow().getDecorView();
        // Twice: on a new size AHBottomNavigation builds its tab views while being laid out, and
        // only the next pass measures and places them.
        for (int pass = 0; pass < 2; pass++) {
            // 720 by 1280 pixels is 360 by 640 dp at the xhdpi density set in @Config, so the
            // layout matches the configured screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        printTexts(root);
        // The bitmap matches the laid-out size; NATIVE graphics mode makes draw() render real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + name + ".png");
        // Creates target/screens/ on first use; names start with the screen number, so pictures
        // list in visit order.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // A view hidden itself or through a parent, or lying wholly outside the window, is skipped
        // together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews print nothing, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.smart.haier.zhenwei;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.haier.norrarel.utils.UserPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on 127.0.0.1, the app pointed at it, and waiting for answers. */
public final class TestBackend {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final long UID = 10001;

    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the stand-in once for the test JVM and points the app's backend setting at it. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        System.setProperty("zhenwei.backend", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Logs the known user of data.json in, as a successful login stores it. */
    public static void logIn() {
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), PHONE, UID, "user");
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}

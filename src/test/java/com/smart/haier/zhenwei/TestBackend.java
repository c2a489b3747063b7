package com.smart.haier.zhenwei;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.application.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

    /**
     * Starts the stand-in once for the test JVM and points the app's backend setting at it. Each call
     * also gives the test a clean app: a new default EventBus (the activities of earlier tests in this
     * JVM stay subscribed to the old one) and the user logged out (LoginStateManager keeps an earlier
     * test's login in memory).
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        System.setProperty("zhenwei.backend", "http://127.0.0.1:" + server.port());
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppManager.logout();
        return server;
    }

    /** Logs the known user of data.json in, as a successful login stores it. */
    public static void logIn() {
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), PHONE, UID, "user");
    }

    /** The next activity that the given one started of the given class; others started before it are skipped. */
    public static Intent nextStarted(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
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
}

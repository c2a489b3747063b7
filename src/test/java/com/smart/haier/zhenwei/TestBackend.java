package com.smart.haier.zhenwei;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrarel.LoggedOutState;
import com.norrarel.LoginStateManager;
import com.smart.haier.norrarel.utils.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on 127.0.0.1, the app pointed at it, and waiting for answers. */
public final class TestBackend {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final long UID = 10001;

    private static BackendServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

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

    /** Logs out as the app does (LoginStateManager keeps its state across tests). */
    public static void logOut() {
        LoginStateManager.getInstance().setLoginState2(new LoggedOutState());
    }

    /** Builds and shows the activity from the intent, as Android would; closeAll() ends it. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Launches the activity that the starter starts from a plain activity. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Consumer<Activity> starter) {
        Activity host = launch(Activity.class, null).get();
        starter.accept(host);
        return launch(type, nextStarted(host, type));
    }

    /** Ends the launched activities, so none stays subscribed to the app's EventBus in later tests. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** The next activity the given one started of the given class (others are skipped). */
    public static Intent nextStarted(Activity from, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        throw new AssertionError(target.getSimpleName() + " not started");
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, new ArrayList<>(), null);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view showing the text, or the nearest of its parents that takes clicks. */
    public static View shown(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found, text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view a second after the last tap (the app drops repeated taps within a second). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void collect(View view, List<String> texts, List<View> found, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (texts.get(texts.size() - 1).equals(text)) {
                found.add(view);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts, found, text);
        }
    }
}

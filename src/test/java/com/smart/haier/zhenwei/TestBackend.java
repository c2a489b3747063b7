package com.smart.haier.zhenwei;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrarel.ApiCodes;
import com.norrarel.LoggedInState;
import com.norrarel.LoginStateManager;
import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.utils.RequestSigner;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on 127.0.0.1, the app pointed at it, and waiting for answers. */
public final class TestBackend {

    /**
     * The user data.json already holds; logIn() and the password tests rely on this phone,
     * password and uid matching it.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final long UID = 10001;

    private static BackendServer server;
    /**
     * Counter for logInNewUser(), so each call in this JVM gets a phone not used before.
     */
    private static int newUsers;
    /**
     * Every controller from launch(), in launch order, so that closeAll() can end them newest
     * first.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestBackend() {
    }

    /** The stand-in, started once for the test JVM; the app's backend setting points at it. */
    public static synchronized BackendServer server() {
        // Started lazily once per JVM; the shutdown hook stops it when the JVM exits, not after
        // each test class.
        if (server == null) {
            server = BackendServer.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        // Set on every call, not only the first, so a property changed elsewhere in between is put
        // back.
        System.setProperty("zhenwei.backend", "http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * The stand-in (see server()), and a clean app for the test: a new default EventBus (the
     * activities of earlier tests in this JVM stay subscribed to the old one) and the user logged out
     * (LoginStateManager keeps an earlier test's login in memory).
     */
    public static BackendServer start() {
        // The bus is replaced and the user logged out before the test gets the server, so the
        // test's first screen sees neither old subscribers nor an old login.
        newEventBus();
        AppManager.logout();
        return server();
    }

    /** Drops the subscribers that activities of earlier tests left on the app's EventBus. */
    public static void newEventBus() {
        try {
            // Reaches EventBus's private static defaultInstance by reflection; nulling it makes
            // the next EventBus.getDefault() build a new bus.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field shows up as a test failure instead of a bus quietly
            // shared with earlier tests.
            throw new AssertionError(e);
        }
    }

    /** Logs the known user of data.json in, as a successful login stores it. */
    public static void logIn() {
        logIn(PHONE, UID);
    }

    /** Stores the login as the app does on a successful login (prefs and the login state). */
    private static void logIn(String phone, long uid) {
        // Prefs are written first because the LoggedInState is built from what UserPrefs.getUser
        // reads back from them.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), phone, uid, "user");
        LoginStateManager.getInstance().setLoginState(new LoggedInState(UserPrefs.getUser(RuntimeEnvironment.getApplication())));
    }

    /** Registers a new user with the stand-in (1801, 1701) and logs the app in as that user; returns its uid. */
    public static long logInNewUser() {
        // %08d pads the counter to 8 digits, so the first call gives 13900000001 and the tenth
        // 13900000010, both 11 digits long.
        String phone = String.format("139%08d", ++newUsers);
        // The 1701 call below needs the SMS code the server records for this phone after this
        // call.
        call(ApiCodes.code1801, body("phone", phone));
        long uid = call(ApiCodes.code1701, body("phone", phone, "password", PASSWORD,
                "verifyCode", server().lastSmsCode(phone))).getAsJsonObject("body").get("uid").getAsLong();
        logIn(phone, uid);
        return uid;
    }

    /** Builds the activity that the app started last, after checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        // Waits with peek so the intent stays queued, then takes it; the assert fails the test if
        // the app started some other activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** As waitFor, but lets the main looper's clock run too, so delayed posts and animations play. */
    public static void settle(Callable<Boolean> condition) {
        waitFor(() -> {
            // 100 ms of looper time per round against 20 ms in waitFor, so delayed posts advance
            // faster here; the limit is still 10 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is in real milliseconds; the looper's clock moves only through idleFor and
        // does not count toward it.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs the looper before each check, so answers the server's callbacks posted are
                // handled first; the first check already sees 20 ms of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail() throws AssertionError, an Error, so the catch below, which takes only
                    // Exception, lets it through unchanged.
                    fail("condition not met within 10 s");
                }
                // A real sleep gives the HTTP threads time to answer between looper runs.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition or an interrupted sleep become test failures.
            throw new AssertionError(e);
        }
    }

    /** Sends one command to the stand-in directly (test setup), body from key, value pairs; returns the answer. */
    public static JsonObject call(String methodId, Object... keysAndValues) {
        return call(methodId, body(keysAndValues));
    }

    /** A request body from key, value pairs (numbers or strings). */
    public static JsonObject body(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Reads pairs two at a time: an odd count throws ArrayIndexOutOfBoundsException at the
        // last key, and a key that is not a String throws ClassCastException.
        for (int k = 0; k < keysAndValues.length; k += 2) {
            Object value = keysAndValues[k + 1];
            // Numbers stay JSON numbers; anything else, a StringBuilder included, goes in as its
            // string form, so body("uid", 10001L, "pid", 15) gives {"uid":10001,"pid":15}.
            if (value instanceof Number) {
                o.addProperty((String) keysAndValues[k], (Number) value);
            } else {
                o.addProperty((String) keysAndValues[k], String.valueOf(value));
            }
        }
        return o;
    }

    /** Sends one command to the stand-in as the app would (signed head) and returns the whole answer. */
    public static JsonObject call(String methodId, JsonObject body) {
        long now = System.currentTimeMillis();
        JsonObject head = new JsonObject(), request = new JsonObject();
        head.addProperty("methodId", methodId);
        head.addProperty("timeStamp", String.valueOf(now));
        // The same now goes into timeStamp and into the signature, so the two always agree.
        head.addProperty("md5Sign", RequestSigner.sign(methodId, now, ""));
        request.add("head", head);
        request.add("body", body);
        try {
            // The port comes from server(), so the server starts here if no test has started it
            // yet.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
                    + "/AppApi/v1/json").openConnection();
            // setDoOutput turns the request into a POST that carries the JSON.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response blocks until the server answers; an error status makes
            // getInputStream throw IOException, which becomes a test failure below.
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under the view, each followed by a new line. */
    public static String text(View view) {
        StringBuilder all = new StringBuilder();
        for (String t : texts(view)) {
            all.append(t).append('\n');
        }
        return all.toString();
    }

    /** Builds and shows the activity from the intent, as Android would; closeAll() ends it. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() brings the activity to resumed and visible before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Launches the activity that the starter starts from a plain activity. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Consumer<Activity> starter) {
        // A bare Activity with a null intent acts as the caller; it is recorded as well, so
        // closeAll() ends it along with the target.
        Activity host = launch(Activity.class, null).get();
        starter.accept(host);
        return launch(type, nextStarted(host, type));
    }

    /** Ends the launched activities, so none stays subscribed to the app's EventBus in later tests. */
    public static void closeAll() {
        // Newest first, so an activity opened from another is destroyed before the one that opened
        // it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Takes each activity down from the resumed state launch() left it in.
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** The next activity the given one started of the given class (others are skipped). */
    public static Intent nextStarted(Activity from, Class<?> target) {
        Intent intent;
        // Each call removes one intent from the queue, so intents of other classes skipped here
        // are gone for later calls.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        // Reached once the queue runs dry without a match.
        throw new AssertionError(target.getSimpleName() + " not started");
    }

    /** The texts of the visible TextViews under the view, empty ones left out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // With text null, collect() finds no view and only gathers texts.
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
        // The first match in depth-first order: a parent before its children, children in index
        // order.
        View view = found.get(0);
        // Climbs until a view with a click listener is found or the parent is no longer a View; at
        // the top the view is returned even without a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view a second after the last tap (the app drops repeated taps within a second). */
    public static void tap(View view) {
        // Moving the looper clock one second first keeps this tap from being dropped as a repeat
        // of an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void collect(View view, List<String> texts, List<View> found, String text) {
        // Only the view's own visibility is tested, unlike StartHost's on-screen check, so views
        // outside the window still count; a GONE or INVISIBLE view ends the walk for its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
            // Compares whole texts, so a view whose text only contains the wanted one is not
            // found, and a null text matches nothing.
            if (texts.get(texts.size() - 1).equals(text)) {
                found.add(view);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts, found, text);
        }
    }
}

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
import com.smart.haier.zhenwei.utils.RequestSigner;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on 127.0.0.1, the app pointed at it, and waiting for answers. */
public final class TestBackend {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final long UID = 10001;

    private static BackendServer server;
    private static int newUsers;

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
        logIn(PHONE, UID);
    }

    /** Stores the login as the app does on a successful login (prefs and the login state). */
    private static void logIn(String phone, long uid) {
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), phone, uid, "user");
        LoginStateManager.getInstance().setLoginState2(new LoggedInState(UserPrefs.getUser(RuntimeEnvironment.getApplication())));
    }

    /** Runs the main looper, its clock going on as the real one (posted delays pass), until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Drops the subscribers that activities of earlier tests left on the app's EventBus. */
    public static void newEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A request body from key, value pairs (numbers or strings). */
    public static JsonObject body(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            Object value = keysAndValues[k + 1];
            if (value instanceof Number) {
                o.addProperty((String) keysAndValues[k], (Number) value);
            } else {
                o.addProperty((String) keysAndValues[k], (String) value);
            }
        }
        return o;
    }

    /** Registers a new user with the stand-in (1801, 1701) and logs the app in as that user; returns its uid. */
    public static long logInNewUser() {
        String phone = String.format("139%08d", ++newUsers);
        call(ApiCodes.code1801, body("phone", phone));
        long uid = call(ApiCodes.code1701, body("phone", phone, "password", PASSWORD,
                "verifyCode", start().lastSmsCode(phone))).getAsJsonObject("body").get("uid").getAsLong();
        logIn(phone, uid);
        return uid;
    }

    /** Builds the activity that the app started last, after checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Sends one command to the stand-in as the app would (signed head) and returns the whole answer. */
    public static JsonObject call(String methodId, JsonObject body) {
        long now = System.currentTimeMillis();
        JsonObject head = new JsonObject();
        head.addProperty("methodId", methodId);
        head.addProperty("timeStamp", String.valueOf(now));
        head.addProperty("md5Sign", RequestSigner.sign(methodId, now, ""));
        JsonObject request = new JsonObject();
        request.add("head", head);
        request.add("body", body);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + start().port()
                    + "/AppApi/v1/json").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

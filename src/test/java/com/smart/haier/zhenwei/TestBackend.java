package com.smart.haier.zhenwei;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.utils.RequestSigner;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    /** As waitFor, but lets the main looper's clock run too, so delayed posts and animations play. */
    public static void settle(Callable<Boolean> condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds; fails after 10 s. */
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

    /** Sends one command to the stand-in directly (test setup), body from key, value pairs; returns the answer. */
    public static JsonObject call(String methodId, Object... keysAndValues) {
        long now = System.currentTimeMillis();
        JsonObject head = new JsonObject(), body = new JsonObject(), request = new JsonObject();
        head.addProperty("methodId", methodId);
        head.addProperty("timeStamp", String.valueOf(now));
        head.addProperty("md5Sign", RequestSigner.sign(methodId, now, ""));
        for (int k = 0; k < keysAndValues.length; k += 2) {
            body.addProperty((String) keysAndValues[k], String.valueOf(keysAndValues[k + 1]));
        }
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

    /** The texts of the shown TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

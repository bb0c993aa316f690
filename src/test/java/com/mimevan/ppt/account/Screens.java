package com.mimevan.ppt.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.request.AppServices;
import app.result.Result;
import app.settings.ApiHost;
import m.query.main.MQManager;
import manager.UserAuthManager;
import server.StubServer;

/** Test helper of the account screens: the stub server, fresh accounts, waiting, views by id or text. */
final class Screens {

    static final StubServer SERVER = StubServer.start();
    private static long seq = System.nanoTime() % 1000000;

    /** A phone number no account uses yet. */
    static String newNumber() {
        return "139" + String.format("%08d", ++seq * 7919 % 100000000);
    }

    /** Registers a phone account on the server (password secret1, nickname tester) and returns it. */
    static String newAccount() {
        String account = newNumber();
        http("/api/user/register?time=1", "username=" + account + "&password=secret1&nickname=tester");
        return account;
    }

    static UserAuthManager user() {
        return AppServices.get(new MQManager(RuntimeEnvironment.getApplication())).user();
    }

    /** Logs the app in through its own service. */
    static void login(String account, String password) {
        AtomicReference<Result> r = new AtomicReference<>();
        user().login(account, password, r::set);
        waitFor(() -> r.get() != null);
        assertTrue(r.get().getMessage(), r.get().isSuccess());
    }

    /** The server's copy of the user holding the app's token. */
    static JsonObject serverUser() {
        String token = user().getAuthResult().getUserAuth().getToken();
        return http("/api/user/info?token=" + token + "&third_type=", null).getAsJsonObject("data");
    }

    static boolean exists(String account) {
        return http("/api/user/exists?account=" + account + "&app=2", null).getAsJsonObject("data").get("exist").getAsInt() == 1;
    }

    static boolean canLogin(String account, String password) {
        return http("/api/user/login?account=" + account + "&password=" + password + "&app=2&domain=d", null).get("code").getAsInt() == 1;
    }

    static JsonObject http(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.HOST + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers come from OkHttp threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing the text, e.g. a nav bar's "保存". */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

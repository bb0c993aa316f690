package com.mimevan.ppt.content;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.request.AppServices;
import app.result.Result;
import app.settings.ApiHost;
import m.query.main.MQManager;
import server.StubServer;

/** Test helper of the content screens: the stub server, screens, waiting, finding views, accounts. */
final class Screens {

    static final StubServer SERVER = StubServer.start();
    private static int users;

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the condition holds (HTTP callbacks come from OkHttp threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets pending requests finish and their results reach the screen. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The shown view whose text is exactly this, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Scrolls the list until a row shows the text, and returns that row (null if none does). */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View found = find(list, text);
            if (found != null) {
                return (View) found.getParent();
            }
        }
        return null;
    }

    /** Taps the view of this id in the list row that shows the text. */
    static void tapInRow(RecyclerView list, String text, int id) {
        row(list, text).findViewById(id).performClick();
        settle();
    }

    /** Registers an account with the given coins (a paid recharge of 300 per 300) and returns it. */
    static String newUser(int coins) {
        String account = "c" + (++users) + "_" + System.nanoTime() + "@test.example";
        call("/api/user/register?time=1", "username=" + account + "&password=secret1&nickname=n");
        String token = token(account);
        for (int i = 0; i < coins / 300; i++) {
            String orderid = call("/api/shop/order/create?token=" + token, "action=recharge_gold_30")
                    .getAsJsonObject("data").get("orderid").getAsString();
            SERVER.markPaid(orderid);
        }
        return account;
    }

    /** Logs the account in through the app's own service. */
    static void login(Context context, String account) {
        Result[] done = new Result[1];
        AppServices.get(new MQManager(context)).user().login(account, "secret1", result -> done[0] = result);
        waitFor("logged in", () -> done[0] != null && done[0].isSuccess());
    }

    /** The user's data on the server (coin, score, vip ...). */
    static JsonObject user(String account) {
        return get("/api/user/info?token=" + token(account) + "&third_type=0").getAsJsonObject("data");
    }

    static String token(String account) {
        return get("/api/user/login?account=" + account + "&password=secret1&app=2&domain=d")
                .getAsJsonObject("data").getAsJsonObject("authinfo").get("access_token").getAsString();
    }

    static JsonObject get(String path) {
        return call(path, null);
    }

    /** GET, or POST of a form body. */
    static JsonObject call(String path, String form) {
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

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Screens() {
    }
}

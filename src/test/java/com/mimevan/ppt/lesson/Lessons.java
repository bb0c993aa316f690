package com.mimevan.ppt.lesson;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import com.mimevan.ppt.model.response.OrderModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.request.AppServices;
import app.result.Result;
import app.settings.ApiHost;
import io.realm.Realm;
import m.query.main.MQManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** Helper of the lesson screen tests: waits for the app's HTTP callbacks, finds views, makes users. */
final class Lessons {

    static final StubServer SERVER = StubServer.start();
    private static int users;

    /** Runs the main looper until the condition holds (the HTTP callbacks are posted to it). */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the player on a lesson with no play history, as on a first visit. */
    static LessonPlayerActivity openLesson(String id) {
        clearHistory();
        return open(id);
    }

    static void clearHistory() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(LessonPlayHistoryModel.class));
    }

    /** Opens the player on a lesson and waits until its detail tab shows it. */
    static LessonPlayerActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayerActivity.class).putExtra("KEY_LESSON_ID", id);
        LessonPlayerActivity a = Robolectric.buildActivity(LessonPlayerActivity.class, intent).setup().get();
        waitUntil(() -> text(a, com.mimevan.ppt.R.id.tv_lesson_detail_title).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view showing the text, or the row or tab it belongs to, as a finger would. */
    static void tap(Activity a, String text) {
        View v = find(a, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(text + " can't be tapped", v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Presses a button of the dialog on top (its listener runs through the main looper). */
    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The first view under the activity showing this text, or null. */
    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Registers a new account and logs it in through the app's account service; with a recharge
     * action (recharge_gold_N) it also orders those coins, which the server is told are paid.
     */
    static MQManager newUser(String recharge) {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        String account = "lesson" + (++users) + "_" + System.nanoTime() + "@test.example";
        call(cb -> AppServices.get($).user().register(account, "secret1", "secret1", "n", cb));
        call(cb -> AppServices.get($).user().login(account, "secret1", cb));
        if (recharge != null) {
            Result order = call(cb -> AppServices.get($).getWalletManager().updateOrderStatus(recharge, cb));
            SERVER.markPaid(order.getData(OrderModel.class).getOrderid());
        }
        return $;
    }

    interface Call {
        void run(callback.ResultCallback callback);
    }

    static Result call(Call call) {
        AtomicReference<Result> result = new AtomicReference<>();
        call.run(result::set);
        waitUntil(() -> result.get() != null);
        assertTrue(result.get().getMessage(), result.get().isSuccess());
        return result.get();
    }

    static String token(MQManager $) {
        return AppServices.get($).user().getAuthResult().getUserAuth().getToken();
    }

    /** The data of a server answer, read over HTTP as the app does; form is "key=value" for a POST. */
    static JsonObject server(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.HOST + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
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

    static int coins(MQManager $) {
        return server("/api/user/info?third_type=0&token=" + token($), null).getAsJsonObject("data").get("coin").getAsInt();
    }

    static int hits(String id) {
        return server("/api/portal/lesson?version=1&machine=m&id=" + id, null).getAsJsonObject("data").get("post_hits").getAsInt();
    }

    private Lessons() {
    }
}

/*
 * Helpers for the lesson screen tests, built on testing.Screens. They open the player with or
 * without its Realm play history, tap a text the way a finger would, and create logged-in
 * accounts, optionally with paid coins. They also read server-side counts: coins through the user
 * record and lesson hits through the lesson endpoint. Every wait runs the main looper, because the
 * app's HTTP callbacks are posted there.
 */
package com.mimevan.ppt.lesson;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import com.mimevan.ppt.model.response.OrderModel;

import java.util.function.BooleanSupplier;

import app.request.AppServices;
import app.result.Result;
import io.realm.Realm;
import m.query.main.MQManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Helper of the lesson screen tests: the player, taps as a finger does, users with coins, counts on the server (the rest is testing.Screens). */
final class Lessons extends testing.Screens {

    /** Runs the main looper until the condition holds, for up to 20 s (the HTTP callbacks are posted to it). */
    static void waitUntil(BooleanSupplier condition) {
        waitLong("timed out", condition);
    }

    /** Opens the player on a lesson with no play history, as on a first visit. */
    static LessonPlayerActivity openLesson(String id) {
        // Clearing first stops history left by an earlier test from choosing the item the player
        // starts on.
        clearHistory();
        return open(id);
    }

    static void clearHistory() {
        // This deletes every LessonPlayHistoryModel row, for all lessons, in one Realm
        // transaction.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(LessonPlayHistoryModel.class));
    }

    /** Opens the player on a lesson and waits until its detail tab shows it. */
    static LessonPlayerActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayerActivity.class).putExtra("KEY_LESSON_ID", id);
        LessonPlayerActivity a = open(LessonPlayerActivity.class, intent);
        // A non-empty title shows the lesson detail response has been applied to the screen.
        waitUntil(() -> text(a, com.mimevan.ppt.R.id.tv_lesson_detail_title).length() > 0);
        return a;
    }

    /** Taps the view showing the text, or the row or tab it belongs to, as a finger would. */
    static void tap(Activity a, String text) {
        // If no view shows the text, v is null and the loop below throws NullPointerException.
        View v = find(a, text);
        // The loop climbs to the nearest ancestor with a click listener. It stops at the top of
        // the view tree, whose parent is not a View.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick returns false when no view on the path had a listener, and the assertion
        // reports that.
        assertTrue(text + " can't be tapped", v.performClick());
        // Idling runs whatever the click posted to the main looper before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** The first view under the activity showing this text (shown or not), or null. */
    public static TextView find(Activity a, String text) {
        // The search starts at the decor view, so dialogs and tab pages attached to the window are
        // covered, visible or not.
        return findEvenHidden(a.getWindow().getDecorView(), text);
    }

    /**
     * Registers a new account and logs it in through the app's account service; with a recharge
     * action (recharge_gold_N) it also orders those coins, which the server is told are paid.
     */
    static MQManager newUser(String recharge) {
        MQManager $ = manager();
        newUser($, "lesson", "n");
        if (recharge != null) {
            // The order goes through the app's own wallet manager. The server is then told the
            // returned order id is paid, which credits the coins.
            Result order = callOk(cb -> AppServices.get($).getWalletManager().updateOrderStatus(recharge, cb));
            server().markPaid(order.getData(OrderModel.class).getOrderid());
        }
        return $;
    }

    static String token(MQManager $) {
        // This reads the token from the app's stored session, so it only works after newUser has
        // logged in.
        return AppServices.get($).user().getAuthResult().getUserAuth().getToken();
    }

    static int coins(MQManager $) {
        // The balance is read from the server, not from what the app shows.
        return serverUser(token($)).get("coin").getAsInt();
    }

    static int hits(String id) {
        // post_hits comes from the lesson endpoint. A view report from the player raises it by
        // one.
        return get("/api/portal/lesson?version=1&machine=m&id=" + id).getAsJsonObject("data").get("post_hits").getAsInt();
    }

    private Lessons() {
    }
}

/*
 * Adds waiting, view lookup, list row access and account setup to the shared test helpers for the
 * content screen tests. open and tapInRow end in settle, so a test acts on a screen whose pending
 * requests have finished. waitFor keeps running the main looper until a condition holds. newUser
 * builds a coin balance from recharge orders that are marked paid on the server. login goes
 * through the app's MQManager, so the app itself holds the session.
 */
package com.mimevan.ppt.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import m.query.main.MQManager;

/** Test helper of the content screens: screens that settle, waiting, views by type, list rows, accounts with coins (the rest is testing.Screens). */
final class Screens extends testing.Screens {

    /** Opens the screen and lets its first requests finish. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The base open builds the activity, and settle then lets its first requests land before
        // the test touches it.
        T activity = testing.Screens.open(cls, intent);
        settle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 200, 50, 0, condition);
    }

    /** Lets pending requests finish and their results reach the screen. */
    static void settle() {
        settle(15, 50, 0);
    }

    /** The first view of this type. */
    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and checks the view before its children, so a matching parent
        // is returned ahead of a matching child.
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

    /** Scrolls the list until a row shows the text, and returns that row (null if none does). */
    static View row(RecyclerView list, String text) {
        // A RecyclerView lays out only rows near its scroll position. Each position is therefore
        // scrolled to, and the looper idled, before the current children are searched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View found = find(list, text);
            if (found != null) {
                // The text's parent is taken as the row. This holds only when the text view sits
                // directly in the row layout.
                return (View) found.getParent();
            }
        }
        return null;
    }

    /** Taps the view of this id in the list row that shows the text. */
    static void tapInRow(RecyclerView list, String text, int id) {
        // If no row shows the text, or the row lacks the id, this throws NullPointerException
        // instead of failing with a message.
        row(list, text).findViewById(id).performClick();
        settle();
    }

    /** Registers an account with the given coins (a paid recharge of 300 per 300) and returns it. */
    static String newUser(int coins) {
        String account = newAccountName("c");
        register(account, "n");
        String token = token(account);
        // Integer division sets the number of orders. 300 gives one order, 600 gives two, and 299
        // gives none, so any remainder below 300 is dropped.
        for (int i = 0; i < coins / 300; i++) {
            String orderid = http("/api/shop/order/create?token=" + token, "action=recharge_gold_30")
                    .getAsJsonObject("data").get("orderid").getAsString();
            // Each order is marked paid on the server directly, without any payment flow in the
            // app.
            server().markPaid(orderid);
        }
        return account;
    }

    /** Logs the account in through the app's own service. */
    static void login(Context context, String account) {
        // Waiting is passed in as a callback so the login helper can run the main looper until the
        // condition it supplies holds.
        login(new MQManager(context), account, "secret1", condition -> waitFor("logged in", condition));
    }

    /** The user's data on the server (coin, score, vip ...). */
    static JsonObject user(String account) {
        return serverUser(token(account));
    }

    private Screens() {
    }
}

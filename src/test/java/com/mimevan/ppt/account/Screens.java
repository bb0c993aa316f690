/*
 * Adds account-screen helpers on top of testing.Screens. They cover fresh phone numbers and
 * registered accounts, the app's UserAuthManager, and direct server queries for existence and
 * login. They also cover typing, visibility and taps by view id. Server queries use app=2 and read
 * code or data.exist, where 1 means yes.
 */
package com.mimevan.ppt.account;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import manager.UserAuthManager;

/** Test helper of the account screens: phone accounts, the app's user, waiting, views by id or text (the rest is testing.Screens). */
final class Screens extends testing.Screens {

    /**
     * Seeded from the clock, below 1000000, so separate runs start at different points.
     */
    private static long seq = System.nanoTime() % 1000000;

    /** A phone number no account uses yet. */
    static String newNumber() {
        // Keeps eight digits of seq × 7919, so seq 1 gives 13900007919. 7919 shares no factor with
        // 10^8, so distinct seq values below 10^8 apart give distinct numbers.
        return "139" + String.format("%08d", ++seq * 7919 % 100000000);
    }

    /** Registers a phone account on the server (password secret1, nickname tester) and returns it. */
    static String newAccount() {
        String account = newNumber();
        register(account, "tester");
        return account;
    }

    static UserAuthManager user() {
        return app().user();
    }

    /** Logs the app in through its own service. */
    static void login(String account, String password) {
        login(manager(), account, password, Screens::waitFor);
    }

    /** The server's copy of the user holding the app's token. */
    static JsonObject serverUser() {
        // Reads the current login's token, so call it only after a login.
        return serverUser(user().getAuthResult().getUserAuth().getToken());
    }

    static boolean exists(String account) {
        return get("/api/user/exists?account=" + account + "&app=2").getAsJsonObject("data").get("exist").getAsInt() == 1;
    }

    static boolean canLogin(String account, String password) {
        return get("/api/user/login?account=" + account + "&password=" + password + "&app=2&domain=d").get("code").getAsInt() == 1;
    }

    /** Runs the main looper until the condition holds, for up to 15 s. */
    static void waitFor(BooleanSupplier condition) {
        // The 15 s bound is 750 × 20 ms.
        waitFor("timed out", 750, 20, 0, condition);
    }

    static void type(Activity a, int id, String text) {
        typeKeys(a.findViewById(id), text);
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so callers see its effect when tap
        // returns.
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, String text) {
        // Finds the view by its visible text anywhere in the activity's window.
        tap(a.getWindow().getDecorView(), text);
    }
}

/*
 * Wraps testing.Screens for the start-screen tests and fixes the looper step counts and pauses
 * they use. Opening a screen always settles the looper afterwards. login hands waitFor to newUser,
 * so signing in waits the same way the tests do.
 */
package com.mimevan.ppt.start;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import m.query.main.MQManager;

/** Test helper of the start screens: screens run on the app's clock, waiting as it moves on (the rest is testing.Screens). */
final class Start extends testing.Screens {

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** Opens the screen and lets its clock and first requests move on. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = testing.Screens.open(cls, intent);
        settle();
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 20 s; HTTP answers come from other threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        // 400 rounds of 50 ms give the 20 s limit.
        waitFor(what, 400, 50, 50, condition);
    }

    static void settle() {
        // Twelve rounds of the same 50 ms steps, far shorter than waitFor's 400, so settling is a
        // brief catch-up and not a wait for a condition.
        settle(12, 50, 50);
    }

    /** Registers a new account and logs it in through the app's own service (no test shares the demo user's coins). */
    static void login(Activity activity) {
        newUser(new MQManager(activity), "s", "n", condition -> waitFor("logged in", condition));
    }
}

package com.mimevan.ppt.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.request.AppServices;
import app.result.Result;
import m.query.main.MQManager;
import server.StubServer;

/** Test helper of the start screens: the stub server, screens, the app's clock, finding views. */
final class Start {

    static {
        StubServer.start();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds; HTTP answers come from other threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static void settle() {
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog that shows, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Registers a new account and logs it in through the app's own service (no test shares the demo user's coins). */
    static void login(Activity activity) {
        AppServices app = AppServices.get(new MQManager(activity));
        String account = "s" + System.nanoTime() + "@test.example";
        Result[] done = new Result[2];
        app.user().register(account, "secret1", "secret1", "n", result -> done[0] = result);
        waitFor("registered", () -> done[0] != null && done[0].isSuccess());
        app.user().login(account, "secret1", result -> done[1] = result);
        waitFor("logged in", () -> done[1] != null && done[1].isSuccess());
    }
}

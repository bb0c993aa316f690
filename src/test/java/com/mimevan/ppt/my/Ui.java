package com.mimevan.ppt.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import m.query.main.MQManager;
import server.StubServer;

/** Helpers of the my-tab and wallet screen tests: server, log-in, waiting, taps, dialogs. */
final class Ui {
    private static int users;

    static MQManager mq() {
        StubServer.start();
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    static AppServices app() {
        return AppServices.get(mq());
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs a service call and waits for its result. */
    static Result call(Consumer<ResultCallback> request) {
        AtomicReference<Result> result = new AtomicReference<>();
        request.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Registers a new account through the app's service and logs in with it. */
    static String newUser() {
        String account = "my" + (++users) + "_" + System.nanoTime() + "@test.example";
        call(cb -> app().user().register(account, "secret1", "secret1", "新用户", cb));
        assertTrue(call(cb -> app().user().login(account, "secret1", cb)).isSuccess());
        return account;
    }

    static void loginDemo() {
        assertTrue(call(cb -> app().user().login("13800000000", "123456", cb)).isSuccess());
    }

    /** A recharge order of the current user, as the recharge screen creates it. */
    static String order(String action) {
        Result r = call(cb -> app().getWalletManager().updateOrderStatus(action, cb));
        return r.getData(com.mimevan.ppt.model.response.OrderModel.class).getOrderid();
    }

    /** Gives the current user coins: a recharge order that the payment provider reports paid. */
    static void recharge(String action) {
        StubServer.start().markPaid(order(action));
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, waiting until it shows. */
    static void tap(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        find(activity.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps an entry of the latest sheet or dialog. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the latest confirm dialog with OK. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}

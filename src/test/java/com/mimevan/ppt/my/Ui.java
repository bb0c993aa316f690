/*
 * Test helpers shared by the my-tab and wallet tests, built on testing.Screens. They fix one
 * waiting policy, polling the main looper while its clock is moved on. Service calls, account
 * setup, order creation, screen starts and taps all go through that policy, so every test waits
 * the same way.
 */
package com.mimevan.ppt.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowLooper;

import app.result.Result;
import callback.ResultCallback;

/** Helpers of the my-tab and wallet screen tests: waiting as the clock moves on, log-in, coins, taps (the rest is testing.Screens). */
final class Ui extends testing.Screens {

    /** Runs a service call and waits for its result as waitFor does. */
    public static Result call(Consumer<ResultCallback> request) {
        // Passes this class's waitFor, so service calls use the same limit as UI waits.
        return call(request, Ui::waitFor);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // Every helper here waits through this method, so changing these arguments changes how
        // long all my-tab and wallet tests wait.
        waitFor(null, 500, 20, 20, condition);
    }

    /** Registers a new account through the app's service and logs in with it. */
    static String newUser() {
        // Registers under the nickname that the profile and wallet header tests assert.
        return newUser(manager(), "my", "新用户", Ui::waitFor);
    }

    static void loginDemo() {
        // Fails the test at once if the login is refused, rather than letting later screens show a
        // guest.
        assertTrue(call(cb -> app().user().login("13800000000", "123456", cb)).isSuccess());
    }

    /** A recharge order of the current user, as the recharge screen creates it. */
    static String order(String action) {
        // updateOrderStatus with a package action creates the order; only its id is returned, for
        // later lookups and payment.
        return call(cb -> app().getWalletManager().updateOrderStatus(action, cb))
                .getData(com.mimevan.ppt.model.response.OrderModel.class).getOrderid();
    }

    /** Gives the current user coins: a recharge order that the payment provider reports paid. */
    static void recharge(String action) {
        // The order is created first, then the server marks it paid, after which the tests see the
        // coins on the account.
        server().markPaid(order(action));
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        // Idles the main looper once, so work posted during startup runs before the test looks at
        // the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the view showing this text, waiting until it shows. */
    static void tap(Activity activity, String text) {
        waitFor(() -> find(activity, text) != null);
        // Looked up again because the condition's result is not kept; idling afterwards lets the
        // work posted by the click run.
        find(activity, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitToast(String text) {
        // Only the latest toast counts: if an earlier toast already showed the same text, the wait
        // passes at once.
        waitFor(() -> text.equals(latestToast()));
    }

    static Intent next(Activity activity) {
        // Removes the intent from the shadow's queue, so each call returns the next one, and null
        // once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the view, or "" where the screen has no such view. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returning "" for a missing view lets conditions such as equals poll before the view
        // exists.
        return view == null ? "" : view.getText().toString();
    }
}

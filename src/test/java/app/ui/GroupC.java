package app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.model.OrderInfo;
import app.request.AppServices;
import app.result.Result;
import m.query.main.MQManager;
import server.StubServer;

/** Steps the group C screen tests share: the stub server, waiting for callbacks, a signed-in user. */
final class GroupC {
    static final StubServer SERVER = StubServer.start();

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper (HTTP answers are posted to it) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    static Result call(java.util.function.Consumer<app.callback.ResponseCallback> request) throws InterruptedException {
        AtomicReference<Result> result = new AtomicReference<>();
        request.accept(result::set);
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** Registers a new account and signs in with it, through the word half's account service. */
    static String signIn(MQManager $) throws InterruptedException {
        String account = "c" + System.nanoTime() + "@test.example";
        call(cb -> AppServices.get($).newSessionService().register(account, "secret1", "secret1", "n", cb));
        assertTrue(call(cb -> AppServices.get($).newSessionService().login(account, "secret1", cb)).isSuccess());
        return account;
    }

    /** Buys coins with a recharge order that the test itself marks paid. */
    static void buyCoins(MQManager $, String action) throws InterruptedException {
        OrderInfo order = call(cb -> AppServices.get($).newSettingsService().createOrder(action, cb)).getData(OrderInfo.class);
        SERVER.markPaid(order.getOrderId());
    }

    static MQManager manager() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the "ok" button of the dialog on screen. */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private GroupC() {
    }
}

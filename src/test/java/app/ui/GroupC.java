/*
 * Helpers shared by the group C screen tests, built on testing.Screens. waitUntil pumps the main
 * looper, where HTTP answers are posted, and callWordHalf turns an asynchronous word-half service
 * call into a blocking one by waiting on it. signIn and buyCoins chain such calls into a fresh
 * signed-in account and a paid coin order.
 */
package app.ui;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.callback.ResponseCallback;
import app.model.OrderInfo;
import app.request.AppServices;
import app.result.Result;
import m.query.main.MQManager;

/** Steps the group C screen tests share: waiting for callbacks, a user signed in on the word half (the rest is testing.Screens). */
final class GroupC extends testing.Screens {

    /** Runs the main looper (HTTP answers are posted to it) until the condition holds, for up to 6 s. */
    static void waitUntil(BooleanSupplier condition) {
        // 150 × 40 ms gives the 6 s ceiling of the comment above.
        waitFor(null, 150, 40, 0, condition);
    }

    /** Runs a service call of the word half and waits for its result. */
    static Result callWordHalf(Consumer<ResponseCallback> request) {
        // The service's ResponseCallback is adapted into the callback that call expects, and
        // waitUntil drives the looper until the result has arrived.
        return call(callback -> request.accept(callback::onResult), GroupC::waitUntil);
    }

    /** Registers a new account and signs in with it, through the word half's account service. */
    static String signIn(MQManager $) {
        // A nanoTime-based address gives every call a new account, so repeated sign-ins never meet
        // one that already exists.
        String account = "c" + System.nanoTime() + "@test.example";
        // Registration's result is not checked; only the following login must succeed.
        callWordHalf(cb -> AppServices.get($).newSessionService().register(account, "secret1", "secret1", "n", cb));
        assertTrue(callWordHalf(cb -> AppServices.get($).newSessionService().login(account, "secret1", cb)).isSuccess());
        return account;
    }

    /** Buys coins with a recharge order that the test itself marks paid. */
    static void buyCoins(MQManager $, String action) {
        OrderInfo order = callWordHalf(cb -> AppServices.get($).newSettingsService().createOrder(action, cb)).getData(OrderInfo.class);
        // The order is marked paid on the stub server, so the coins are credited without going
        // through a payment screen.
        server().markPaid(order.getOrderId());
    }

    private GroupC() {
    }
}

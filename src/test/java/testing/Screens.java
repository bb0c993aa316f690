/*
 * Static helpers shared by the screen and server tests. Loading the class starts the stub server,
 * so any test that touches these helpers has a server. Server calls go over plain HTTP to
 * ApiHost.HOST, while app calls go through AppServices and wait by pumping the main looper until
 * the callback has stored a result. The rest finds, types into, swipes and taps views, and reads
 * Robolectric's latest dialog and toast.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.request.AppServices;
import app.result.Result;
import app.settings.ApiHost;
import callback.ResultCallback;
import m.query.main.MQManager;
import server.StubServer;

/**
 * What the screen and server tests of every area share: the stub server, waiting for the main looper,
 * server calls over HTTP, new users made through the app's own service, views found or tapped by text, dialogs.
 * The area helpers extend it and keep only what is their own.
 */
public class Screens {

    /**
     * Counter used by newAccountName; it grows across every test that runs in the same class
     * loader.
     */
    private static int users;

    static {
        StubServer.start();
    }

    protected Screens() {
    }

    /** The running stub server (asked each time: a test may stop it and start a new one). */
    public static StubServer server() {
        return StubServer.start();
    }

    // ---- waiting

    /**
     * Runs the main looper (HTTP answers are posted to it from other threads) until the condition holds, for at
     * most the given rounds of pauseMillis each; clockMillis above 0 moves the looper's clock on that much a round.
     * Returns whether the condition holds.
     */
    public static boolean runLooperUntil(BooleanSupplier condition, int rounds, long pauseMillis, long clockMillis) {
        // The condition is checked before each round. A round idles the main looper, moving its
        // clock on when clockMillis is above 0, then sleeps so other threads can post. A last idle
        // after the loop runs whatever arrived during the final sleep.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            if (clockMillis > 0) {
                ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            sleep(pauseMillis);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Fails (with the message what) unless the condition comes to hold within the given rounds (see runLooperUntil). */
    public static void waitFor(String what, int rounds, long pauseMillis, long clockMillis, BooleanSupplier condition) {
        assertTrue(what, runLooperUntil(condition, rounds, pauseMillis, clockMillis));
    }

    /** Waits up to 20 s for the condition. */
    public static void waitLong(String what, BooleanSupplier condition) {
        // 1000 rounds of a 20 ms pause, with the clock left as it is.
        waitFor(what, 1000, 20, 0, condition);
    }

    /** Lets pending requests finish and their results reach the screen: runs the looper for the given rounds. */
    public static void settle(int rounds, long pauseMillis, long clockMillis) {
        // The condition is never true, so every round always runs.
        runLooperUntil(() -> false, rounds, pauseMillis, clockMillis);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    // ---- the server over HTTP

    /** The server's JSON answer: a GET, or a POST of a form body ("key=value&..."). */
    public static JsonObject http(String path, String form) {
        try {
            // A null form means a GET; otherwise setDoOutput turns the request into a POST with a
            // UTF-8 body. Any failure, such as an error status that makes getInputStream throw or
            // an answer that is not a JSON object, becomes an AssertionError naming the path.
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.HOST + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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

    public static JsonObject get(String path) {
        return http(path, null);
    }

    /** Registers an account on the server with the password secret1. */
    public static void register(String account, String nickname) {
        // The values go into the body exactly as given, with no URL-encoding, unlike Api.post.
        http("/api/user/register?time=1", "username=" + account + "&password=secret1&nickname=" + nickname);
    }

    /** The access token of a server log-in with the password secret1. */
    public static String token(String account) {
        // A failed log-in has no data object, so this chain throws instead of returning a token.
        return get("/api/user/login?account=" + account + "&password=secret1&app=2&domain=d")
                .getAsJsonObject("data").getAsJsonObject("authinfo").get("access_token").getAsString();
    }

    /** The server's data of the user holding the token (coin, score, vip ...). */
    public static JsonObject serverUser(String token) {
        return get("/api/user/info?token=" + token + "&third_type=0").getAsJsonObject("data");
    }

    /** An account name no test used yet: prefix, a count, the time. */
    public static String newAccountName(String prefix) {
        // For example, the third call with prefix "user" gives "user3_<nanoTime>@test.example".
        return prefix + (++users) + "_" + System.nanoTime() + "@test.example";
    }

    // ---- the app's own services

    public static MQManager manager() {
        // Each call builds a new manager on the application, not on an activity.
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    public static AppServices app() {
        return AppServices.get(manager());
    }

    /** Runs a service call of the app and waits (up to 20 s) for its result. */
    public static Result call(Consumer<ResultCallback> request) {
        return call(request, condition -> waitLong("timed out", condition));
    }

    /** Runs a service call of the app and waits for its result with the given waiting. */
    public static Result call(Consumer<ResultCallback> request, Consumer<BooleanSupplier> waiting) {
        AtomicReference<Result> result = new AtomicReference<>();
        // The callback stores its Result, and the waiting pumps the looper until it is set; if a
        // custom waiting gives up without failing, null is returned.
        request.accept(result::set);
        waiting.accept(() -> result.get() != null);
        return result.get();
    }

    /** Runs a service call of the app and fails unless it succeeds. */
    public static Result callOk(Consumer<ResultCallback> request) {
        return callOk(request, condition -> waitLong("timed out", condition));
    }

    /** Runs a service call of the app, waiting with the given waiting, and fails unless it succeeds. */
    public static Result callOk(Consumer<ResultCallback> request, Consumer<BooleanSupplier> waiting) {
        Result result = call(request, waiting);
        assertTrue(result.getMessage(), result.isSuccess());
        return result;
    }

    /** Logs the app in through its own account service, waiting with the given waiting; fails unless that succeeds. */
    public static void login(MQManager manager, String account, String password, Consumer<BooleanSupplier> waiting) {
        callOk(cb -> AppServices.get(manager).user().login(account, password, cb), waiting);
    }

    /** Registers a new account (password secret1) through the app's own service and logs it in; returns it. */
    public static String newUser(MQManager manager, String prefix, String nickname) {
        return newUser(manager, prefix, nickname, condition -> waitLong("timed out", condition));
    }

    /** Registers a new account (password secret1) through the app's own service and logs it in, waiting with the given waiting; returns it. */
    public static String newUser(MQManager manager, String prefix, String nickname, Consumer<BooleanSupplier> waiting) {
        String account = newAccountName(prefix);
        // secret1 is passed twice; the new account is then logged in through the same manager.
        callOk(cb -> AppServices.get(manager).user().register(account, "secret1", "secret1", nickname, cb), waiting);
        login(manager, account, "secret1", waiting);
        return account;
    }

    // ---- screens and views

    /** Makes the installed app this version (the manifest gives 1.0; the server's current one is 1.1). */
    public static void appVersion(String version) {
        // Changes the versionName in the package info that Robolectric keeps, so later reads of
        // the app's version see the new value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The shown view whose text is exactly this, or null. */
    public static View find(View view, String text) {
        // An invisible or gone view cuts off its whole subtree. The search goes depth-first in
        // child order, so the first match wins.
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

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Types the text as a user would: key by key through the field's own key listener (a phone pad takes no
     * letters), or, where no key gives it (Chinese), as an input method commits it.
     */
    public static void typeKeys(EditText field, String text) {
        // Text of ASCII characters only is turned into key events from the virtual keyboard map;
        // any other text, or text the map cannot produce (null), is set directly instead.
        KeyEvent[] keys = text.chars().allMatch(c -> c < 128) ? KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()) : null;
        field.requestFocus();
        // The field is emptied first, so the typed keys replace whatever it held.
        field.setText(keys == null ? text : "");
        for (int i = 0; keys != null && i < keys.length; i++) {
            field.dispatchKeyEvent(keys[i]);
        }
    }

    /** A finger drawn leftwards across most of the view (a card swiped away). */
    public static void swipeLeft(View view) {
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The finger moves from 90% to 10% of the width at half the height, over 200 ms of event
        // time, with all three events sharing one down time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, view.getWidth() * 0.1f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    /** The first text view whose text is exactly this, shown or not, or null. */
    public static TextView findEvenHidden(View view, String text) {
        // Unlike find, visibility is ignored, and the text is compared as a String.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findEvenHidden(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (shown or not), e.g. a nav bar's "保存". */
    public static void tap(View root, String text) {
        View v = findEvenHidden(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        // Idling after the click runs any work the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    // ---- dialogs and toasts

    /** The dialog that shows, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; if it has been dismissed, this gives null even when
        // an earlier dialog still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses a button of the alert dialog on top (its listener runs through the main looper). */
    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the alert dialog on top with OK. */
    public static void confirm() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    public static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps an entry of the latest sheet or dialog. */
    public static void tapInDialog(String text) {
        // Uses find, so only a shown entry is matched.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Runs the app as a scripted session. With the stub server up and the manifest's services bound,
 * it starts a first screen from system properties and replays a ';'-separated list of user actions
 * against whatever is on top, then prints the view tree and saves a screenshot. A stack of
 * ActivityControllers stands in for the system's back stack. open pushes a screen, pausing the one
 * below or destroying it when it is noHistory, and idle pops finished screens and resumes the one
 * uncovered. Every action ends with idle, which lets requests complete and follows any screen
 * started or finished. Intents aimed outside the app are only recorded and printed by dump.
 */
package com.mimevan.ppt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import testing.PageWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from LaunchActivity (or -Dlaunch.activity with the string extras of
 * -Dlaunch.extras=KEY=VALUE,...; or the screen that takes a VIEW intent of -Dlaunch.data=URI and -Dlaunch.type=MIME) with the stub server running, runs the user actions of -Dactions (separated
 * by ';'), then prints the screen and saves a screenshot. As the host it binds the app's services and keeps
 * the back stack: a screen that finishes uncovers the one below it, a noHistory screen ends once another covers it.
 * Its web views load pages as Android's do (testing.PageWebView); its media player plays each video (ten minutes, drawing nothing).
 * Actions: tap:NAME (view id name or text; NAME@K the K-th match, from 1), swipe:NAME (leftwards), type:NAME=TEXT (key by key), open:CLASS, back, wait, dump, shot.
 * Run: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dactions="wait;dump"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = PageWebView.class)
public class LaunchApp {

    /**
     * Top of the deque is the screen on top; lower entries are paused and stopped, and are resumed
     * when those above them finish.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Intents that would leave the app, gathered until the next dump prints and clears them.
     */
    private final List<Intent> outside = new ArrayList<>();
    /**
     * The top screen's activity; it still points at the last finished one when the stack has
     * emptied.
     */
    private Activity current;
    /**
     * Running count for screenshot file names, so repeated shots of one screen do not overwrite
     * each other.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        StubServer.start();
        bindServices();
        // Every video reports a 600 000 ms (ten-minute) duration.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(600_000, 0)); // a video plays ten minutes, drawing nothing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(System.getProperty("launch.activity", "com.mimevan.ppt.main.activity.LaunchActivity")));
        // An entry without '=' is skipped, and the value is everything after the first '=', so
        // "id=3,q=a=b" gives id "3" and q "a=b".
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // A data URI replaces the whole intent built above, with its class and extras; if no
        // screen resolves it, the component is null and open records it as outside the app.
        if (System.getProperty("launch.data") != null) { // a file another app hands over, to the screen its intent resolves to
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse(System.getProperty("launch.data")), System.getProperty("launch.type"));
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        open(intent);
        idle();
        // An empty actions property gives one empty action, which matches no branch and only
        // idles.
        for (String action : System.getProperty("actions", "").split(";")) {
            act(action.trim());
        }
        idle();
        dump();
        shot();
    }

    private void act(String action) throws Exception {
        // Everything after the first ':' is the argument, so "type:name=a:b" keeps "name=a:b".
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        if (action.startsWith("tap:")) {
            View view = find(arg);
            View tapped = view;
            // Climbs from the matched view to its nearest clickable ancestor.
            while (!tapped.isClickable() && tapped.getParent() instanceof View) { // a text inside a tapped row or tab
                tapped = (View) tapped.getParent();
            }
            if (tapped.isClickable()) {
                tapped.performClick();
            } else { // a finger on the view's middle, e.g. on a pager's shown page
                long time = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            }
        } else if (action.startsWith("swipe:")) {
            testing.Screens.swipeLeft(find(arg));
        } else if (action.startsWith("type:")) {
            // The name is what comes before the first '=', and the text is everything after it; a
            // match that is not an EditText makes the cast throw.
            testing.Screens.typeKeys((EditText) find(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
        } else if (action.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An open dialog takes the back press first, as it would on a device.
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else { // as the key, so the screen's own back handling (exit confirm) runs
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (action.startsWith("open:")) { // a screen of the app opened over this one, as from another entry (e.g. sign-in)
            open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(arg)));
        } else if (action.equals("dump")) {
            dump();
        } else if (action.equals("shot")) {
            shot();
        }
        // Every action, including "wait" and unknown ones, ends with an idle, so screens started
        // or finished by the action are followed at once.
        idle();
    }

    /** As Android would: binding a service of the manifest reaches that service's own onBind. */
    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // For each service in the manifest, one instance is built and created, and its binder is
        // registered for its component.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
    }

    /** Lets the main looper and the app's background requests run, then follows the screens started and finished. */
    private void idle() throws Exception {
        // Twenty rounds of 100 ms of looper time plus 100 ms of real sleep, about two seconds in
        // all, give requests on background threads real time to answer.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started screen is opened first; the recursive idle then handles whatever it starts or
        // finishes.
        if (next != null) {
            open(next);
            idle();
        } else if (!stack.isEmpty() && current.isFinishing()) {
            // The finishing top is taken through pause, stop and destroy; those below were already
            // stopped, so they only need destroy.
            stack.pop().pause().stop().destroy();
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().destroy();
            }
            if (!stack.isEmpty()) {
                // The screen uncovered is restarted and resumed, then idled, since resuming may
                // itself start or finish screens.
                current = stack.peek().restart().resume().get();
                idle();
            }
        }
    }

    /** Starts a screen of the app over the current one, or notes an intent that leaves the app. */
    private void open(Intent intent) throws ClassNotFoundException, PackageManager.NameNotFoundException {
        // Only explicit intents into this package become screens; implicit intents and other apps'
        // components are recorded as outside.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            outside.add(intent);
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
            // The noHistory flag is read from the manifest entry of the screen being covered.
            if ((current.getPackageManager().getActivityInfo(current.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
                current.finish(); // as Android does with a noHistory screen once another covers it
                stack.pop().destroy();
            }
        }
        // setup runs the new screen through create, start and resume, so it is ready for the next
        // action.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        current = stack.peek().get();
    }

    /** NAME or NAME@K: the K-th (from 1, in the dump's order) shown view with that id name or text. */
    private View find(String name) {
        // The index follows the last '@', so a name holding '@' still works; "ok@2" picks the
        // second match.
        int at = name.contains("@") ? Integer.parseInt(name.substring(name.lastIndexOf('@') + 1)) : 1;
        name = name.contains("@") ? name.substring(0, name.lastIndexOf('@')) : name;
        List<View> found = new ArrayList<>();
        // getIdentifier returns 0 for an unknown id name, and then only text matches count.
        collect(root(), current.getResources().getIdentifier(name, "id", current.getPackageName()), name, found);
        if (found.size() < at) {
            throw new IllegalArgumentException("no view " + name + "@" + at);
        }
        return found.get(at - 1);
    }

    private void collect(View view, int id, String text, List<View> found) {
        // A view counts if shown and either its id matches or a TextView's text equals the name
        // exactly; the tree is walked in pre-order, the same order dump prints in.
        if (view.isShown() && (id != 0 && view.getId() == id || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** The screen on top: a pop-up (e.g. a menu of choices) or a dialog that shows, else the activity. */
    private View root() {
        // Only the latest pop-up and the latest dialog are checked, and only while showing; a
        // pop-up wins over a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void dump() {
        if (stack.isEmpty()) {
            System.out.println("== no screen is left: the app has closed");
        } else {
            View decor = root();
            // The header marks when a pop-up or dialog, not the activity, is what is printed.
            System.out.println("== " + current.getClass().getName() + (decor != current.getWindow().getDecorView() ? " (dialog or pop-up)" : ""));
            print(decor, "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : outside) {
            System.out.println("== left the app: " + intent.toUri(0));
        }
        // Cleared so that each outside intent is reported once.
        outside.clear();
    }

    private void print(View view, String indent) {
        // A GONE view and its whole subtree are left out; INVISIBLE ones are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                // Ids made in code have no resource entry, and the lookup throws.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) { // the text of the page given as HTML
            String html = String.valueOf(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
            // Style, script and title elements go with their contents, then every other tag, and
            // whitespace is collapsed, so "<title>使用帮助</title><p>帮助</p>" prints as "帮助".
            line.append(" page \"").append(html.replaceAll("(?s)<(style|script|title).*?</\\1>|<[^>]*>", "").replaceAll("\\s+", " ").trim()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        View decor = root();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // gets a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // as a screen's first frame: starts the images' fade-in
        // A second of looper time between the two draws lets the fades finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        decor.draw(new Canvas(bitmap)); // a frame after the fade-in
        // For example, the first shot of LaunchActivity is saved as
        // target/screenshots/LaunchActivity-1.png.
        File file = new File("target/screenshots/" + current.getClass().getSimpleName() + "-" + (++shots) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }
}

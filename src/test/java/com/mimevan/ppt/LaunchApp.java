package com.mimevan.ppt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from LaunchActivity (or -Dlaunch.activity) with the stub server running,
 * runs the user actions of -Dactions (separated by ';'), then prints the screen and saves a screenshot.
 * Actions: tap:NAME (view id name or text), type:NAME=TEXT, back, wait, dump, shot.
 * Run: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dactions="wait;dump"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LaunchApp {

    private Activity current;
    private int shots;

    @Test
    public void launch() throws Exception {
        StubServer.start();
        String name = System.getProperty("launch.activity", "com.mimevan.ppt.main.activity.LaunchActivity");
        current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        idle();
        for (String action : System.getProperty("actions", "").split(";")) {
            act(action.trim());
        }
        idle();
        dump();
        shot();
    }

    private void act(String action) throws Exception {
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        if (action.startsWith("tap:")) {
            View view = find(arg);
            while (!view.isClickable() && view.getParent() instanceof View) { // a text inside a tapped row or tab
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (action.startsWith("type:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (action.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else { // as the key, so the screen's own back handling (exit confirm) runs
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (action.equals("dump")) {
            dump();
        } else if (action.equals("shot")) {
            shot();
        }
        idle();
    }

    /** Lets the main looper and the app's background requests run, then follows a newly started screen. */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                System.out.println("== not in the app: " + next);
            }
            idle();
        }
    }

    private View find(String name) {
        View root = root();
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        return view != null ? view : findText(root, name);
    }

    private View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen on top: a dialog that shows, else the activity. */
    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void dump() {
        View decor = root();
        System.out.println("== " + current.getClass().getName() + (decor != current.getWindow().getDecorView() ? " (dialog)" : ""));
        print(decor, "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot() throws Exception {
        View decor = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + current.getClass().getSimpleName() + "-" + (++shots) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }
}

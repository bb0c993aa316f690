/*
 * Robolectric tests of MainTabActivity and the older MainActivity: tabs filled from the server,
 * the version update dialog, the back-key exit confirmation, the store rating reward and the
 * permission prompts. The update tests set the reported app version with Start.appVersion before
 * opening, since the update check compares it with the server's current 1.1 and least 1.0; openAt
 * pairs that with the wait for the dialog. Other tests call the activity's methods directly,
 * feeding the permission result back by hand and driving the lifecycle through an
 * ActivityController.
 */
package com.mimevan.ppt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mimevan.ppt.LaunchApp;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.MainActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.dialog.UpdateVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import app.result.Result;
import m.query.main.MQManager;

/** Main tabs and update dialog, exit confirm and store rating reward, permission prompts (MainActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainTabTest {

    @Test
    public void fiveTabsFilledFromTheServer() {
        MainTabActivity main = Start.open(MainTabActivity.class);
        // All five tab labels exist right after opening; only the home content waits for the
        // server.
        for (String tab : new String[]{"首页", "资源", "小技巧", "PS教程", "我的"}) {
            assertNotNull(tab, Start.find(main, tab));
        }
        Start.waitFor("home filled", () -> Start.find(main, "三分钟学会动画") != null);
    }

    /** The main tabs of an app of this version; the server's current version is 1.1, the least 1.0. */
    private static MainTabActivity openAt(String appVersion) {
        Start.appVersion(appVersion);
        MainTabActivity main = Start.open(MainTabActivity.class);
        // Any version below the server's current one gets the dialog, which names the server's
        // version.
        Start.waitFor("update dialog", () -> Start.dialog() instanceof UpdateVersionDialog);
        assertEquals("V1.1", ((TextView) Start.dialog().findViewById(R.id.tv_version)).getText().toString());
        return main;
    }

    @Test
    public void optionalUpdateCanWait() {
        // 1.0 meets the least version, so the update is optional and later just closes the dialog.
        MainTabActivity main = openAt("1.0");
        Start.dialog().findViewById(R.id.btn_later).performClick();
        Start.settle();
        assertNull(Start.dialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateDownloadsTheServersFileAndStartsTheInstaller() throws Exception {
        LaunchApp.bindServices();
        MainTabActivity main = openAt("1.0");
        Start.dialog().findViewById(R.id.btn_update).performClick();
        // The file is downloaded asynchronously, so the test waits for the installer intent.
        Start.waitFor("installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        File apk = new File(new MQManager(main).dirCache(), "com.mimevan.ppt_1.1.apk");
        // Only checks that bytes were written to the file named after the package and the server's
        // version.
        assertTrue(apk.length() > 0);
        assertNull(Start.dialog());
    }

    @Test
    public void anAppAsNewAsTheServersIsNotOfferedTheUpdate() {
        // 1.1.0 compares as equal to the server's 1.1. Waiting for the home content and settling
        // gives the check time to run before asserting that no dialog showed.
        Start.appVersion("1.1.0");
        MainTabActivity main = Start.open(MainTabActivity.class);
        Start.waitFor("home filled", () -> Start.find(main, "三分钟学会动画") != null);
        Start.settle();
        assertNull(Start.dialog());
    }

    @Test
    public void forcedUpdateClosesTheAppWhenPutOff() {
        // 0.9 is below the least version 1.0, so the update is forced and putting it off finishes
        // the activity.
        MainTabActivity main = openAt("0.9");
        Start.dialog().findViewById(R.id.btn_later).performClick();
        Start.settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainTabActivity main = Start.open(MainTabActivity.class);
        // Calls onKeyDown directly; back opens a confirm dialog instead of finishing at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) Start.dialog();
        assertEquals("去意已决", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void storeRatingOfTenSecondsEarnsTheReward() throws Exception {
        // Built through a controller instead of Start.open, so the test can pause and resume the
        // activity later.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        Start.settle();
        // Logs in first, since the reward goes to an account.
        Start.login(main);
        main.goAppStoreRating();
        assertEquals("market://details?id=com.mimevan.ppt", shadowOf(main).getNextStartedActivity().getDataString());
        // back from the store after 11 seconds
        Field started = BaseMainActivity.class.getDeclaredField("appRatingCalendar");
        // Reads the private field by name, so renaming it in BaseMainActivity makes this test fail
        // with NoSuchFieldException.
        started.setAccessible(true);
        ((Calendar) started.get(main)).add(Calendar.SECOND, -11);
        // With the start time moved 11 seconds back, the resume finds more than ten seconds spent
        // in the store without the test waiting.
        controller.pause().resume();
        // The reward alert only comes after the request made on resume answers, so it is awaited.
        Start.waitFor("reward alert", () -> Start.dialog() instanceof AlertDialog);
        assertTrue(shadowOf((AlertDialog) Start.dialog()).getMessage().toString().contains("首评学习币已奉上"));
    }

    @Test
    public void deniedStorageLeadsToTheAppSettings() {
        MainTabActivity main = Start.open(MainTabActivity.class);
        Result[] answer = new Result[1];
        // The one-slot array lets the lambda hand its result to the assertions below.
        main.gainStoragePermissions(result -> answer[0] = result);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Feeds a denial back through the permission callback, which must answer with a failed
        // Result.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(answer[0].isSuccess());

        main.confirmEnableStoragePermission();
        ((AlertDialog) Start.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void oldHomeAsksForPermissionsAndOpensItsDrawer() {
        MainActivity home = Start.open(MainActivity.class);
        AlertDialog alert = (AlertDialog) Start.dialog();
        // The old home asks for its two permissions as soon as it opens, before requesting them.
        assertEquals("您需要同意获得2项系统权限，才可以正常使用哦", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // The left drawer is unlocked after the permission request.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, home.getDrawerLayout().getDrawerLockMode(Gravity.LEFT));
    }
}

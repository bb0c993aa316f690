/*
 * Robolectric tests of LaunchActivity's privacy consent flow. Start opens the activity, and
 * consent waits until the showing dialog is the AgreeUserPrivacyDialog. The tests then click its
 * buttons and check the next started activity, whether the launch activity finishes, and the
 * stored consent flag read through AppServices. The last test stops the StubServer so that the
 * config load fails before consent, and always starts it again for later tests.
 */
package com.mimevan.ppt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;


import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.LaunchActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.dialog.AgreeUserPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.AppServices;
import m.query.main.MQManager;
import server.StubServer;

/** Launch with the privacy consent, the policy pages in the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Dialog consent(LaunchActivity launch) {
        // The dialog shows after startup work, so it is awaited by its type.
        Start.waitFor("consent dialog", () -> Start.dialog() instanceof AgreeUserPrivacyDialog);
        return Start.dialog();
    }

    @Test
    public void agreeingOpensTheMainTabs() throws Exception {
        LaunchActivity launch = Start.open(LaunchActivity.class);
        consent(launch).findViewById(R.id.btn_agree).performClick();
        // settle lets the work after the agree click run before the started activity is checked.
        Start.settle();
        assertEquals(MainTabActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // Consent is kept in storage and read back through a new MQManager over the same context.
        assertTrue(AppServices.get(new MQManager(launch)).storage().isPrivacyAgreed());
        // the splash stays out of the back stack, so leaving the tabs leaves the app
        assertTrue((launch.getPackageManager().getActivityInfo(launch.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    @Test
    public void disagreeingQuits() {
        LaunchActivity launch = Start.open(LaunchActivity.class);
        // Refusing finishes the launch activity and stores no consent.
        consent(launch).findViewById(R.id.btn_no_agree).performClick();
        assertTrue(launch.isFinishing());
        assertFalse(AppServices.get(new MQManager(launch)).storage().isPrivacyAgreed());
    }

    @Test
    public void policyPagesShowInTheDialog() {
        LaunchActivity launch = Start.open(LaunchActivity.class);
        Dialog dialog = consent(launch);
        // The privacy link swaps the dialog's home layout for the policy layout inside the same
        // dialog.
        dialog.findViewById(R.id.tv_privacy).performClick();
        assertEquals("隐私政策", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_privacy).getVisibility());
        // The policy is loaded as HTML data, and the check only needs the company name string to
        // appear in it.
        String html = shadowOf((WebView) dialog.findViewById(R.id.wv_privacy)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(launch.getString(R.string.company_name)));
        // Back swaps the layouts again, returning to the consent view.
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_home).getVisibility());
    }

    @Test
    public void configFailureBeforeConsentAlertsAndQuits() {
        // With the server stopped, the config load fails before any consent is asked.
        StubServer.stop();
        try {
            LaunchActivity launch = Start.open(LaunchActivity.class);
            Start.waitFor("network alert", () -> Start.dialog() instanceof AlertDialog);
            AlertDialog alert = (AlertDialog) Start.dialog();
            assertTrue(shadowOf(alert).getMessage().toString().startsWith("网络连接失败"));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.settle();
            assertTrue(launch.isFinishing());
        } finally {
            // Started again in finally, so a failed assertion does not leave the server down for
            // other tests.
            StubServer.start();
        }
    }
}

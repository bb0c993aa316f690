/*
 * Drives the group C sign-in screens under Robolectric and checks the outcome through one
 * AccountApi session service taken from AppServices. Each test opens a screen with GroupC.open,
 * types into its fields or taps its views, then waits with GroupC.waitUntil until the screen
 * finishes or a toast appears before it asserts. Accounts and third-party identities are made
 * unique with System.nanoTime. The method run after each test clears the sign-in identity property
 * and the stored account, so the next test starts signed out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimevan.ppt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AccountApi;
import app.request.AppServices;

/** WeChat log-in, password log-in, account check and registering, register (group C screens). */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * After each flow the tests read from this service whether someone is signed in and under
     * which nickname.
     */
    AccountApi account = AppServices.get(GroupC.manager()).newSessionService();

    @After
    public void signOut() {
        System.clearProperty("sharesdk.user.id");
        // Without this step, a session left by one test could carry into the next and make
        // isLoggedIn true from the start.
        AppServices.get(GroupC.manager()).accountStore().clear();
    }

    @Test
    public void wechatLoginSignsInWithTheIdentityOfTheSignInService() throws Exception {
        // A fresh id on each run makes each run sign in as an identity not seen before. The name
        // property set next is the nickname the account must end up with.
        System.setProperty("sharesdk.user.id", "wx" + System.nanoTime());
        System.setProperty("sharesdk.user.name", "微信用户");
        AccountActivity screen = GroupC.open(AccountActivity.class, GroupC.intent(AccountActivity.class));

        screen.findViewById(R.id.camera).performClick();
        assertFalse(account.isLoggedIn()); // the agreement box is not ticked yet

        // Once R.id.clip_horizontal has been tapped, the same tap on R.id.camera is expected to go
        // through and finish the screen.
        screen.findViewById(R.id.clip_horizontal).performClick();
        screen.findViewById(R.id.camera).performClick();
        GroupC.waitUntil(screen::isFinishing);
        assertEquals("微信用户", account.getMembership().getNickname());
    }

    @Test
    public void withoutAnIdentityTheSignInIsCancelled() throws Exception {
        // No identity property is set here, because the method after each test cleared it. The
        // sign-in therefore has to end with the toast checked below and with nobody signed in.
        AccountActivity screen = GroupC.open(AccountActivity.class, GroupC.intent(AccountActivity.class));
        screen.findViewById(R.id.clip_horizontal).performClick();
        screen.findViewById(R.id.camera).performClick();
        GroupC.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("取消授权", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void otherAccountOpensTheTwoStepLoginInPlaceOfTheForm() throws Exception {
        AccountActivity screen = GroupC.open(AccountActivity.class, GroupC.intent(AccountActivity.class));
        screen.findViewById(com.mimevan.word.R.id.user).performClick();
        // getNextStartedActivity hands back the intent the screen asked to start, so
        // LoginActivity2 never has to run for this check.
        assertEquals(LoginActivity2.class.getName(), org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing()); // signed in there, the user returns to the screen that asked, not to this form
    }

    @Test
    public void passwordLoginChecksTheAccountFirst() throws Exception {
        LoginActivity2 screen = GroupC.open(LoginActivity2.class, GroupC.intent(LoginActivity2.class));
        ((android.widget.EditText) screen.findViewById(R.id.group_divider)).setText("13800000000");
        screen.findViewById(com.mimevan.word.R.id.tv_next_button).performClick();
        GroupC.waitUntil(() -> screen.hasPassword);

        ((android.widget.EditText) screen.findViewById(R.id.home)).setText("123456");
        screen.findViewById(com.mimevan.word.R.id.tv_auth).performClick();
        GroupC.waitUntil(screen::isFinishing);
        assertTrue(account.isLoggedIn());
        // Each line logged under this tag that starts with http is taken as a request URL, and
        // none may hold the password. The login template in app.net.ApiUrls puts the password in
        // the body.
        for (org.robolectric.shadows.ShadowLog.LogItem line : org.robolectric.shadows.ShadowLog.getLogsForTag("MQHttpRequestManager")) {
            assertFalse(line.msg, line.msg.startsWith("http") && line.msg.contains("123456")); // not in a URL
        }
    }

    @Test
    public void aNewAccountIsRegisteredAndLoggedIn() throws Exception {
        LoginActivity2 screen = GroupC.open(LoginActivity2.class, GroupC.intent(LoginActivity2.class));
        ((android.widget.EditText) screen.findViewById(R.id.group_divider)).setText("n" + System.nanoTime() + "@test.example");
        screen.findViewById(com.mimevan.word.R.id.tv_next_button).performClick();
        GroupC.waitUntil(() -> screen.findViewById(R.id.progress_circular).isShown());

        ((android.widget.EditText) screen.findViewById(R.id.home)).setText("secret1");
        ((android.widget.EditText) screen.findViewById(R.id.homeAsUp)).setText("新用户");
        ((android.widget.EditText) screen.findViewById(R.id.hidden)).setText("secret1");
        screen.findViewById(com.mimevan.word.R.id.tv_auth).performClick();
        GroupC.waitUntil(screen::isFinishing);
        assertEquals("新用户", account.getMembership().getNickname());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Registers straight from ResourcePayActivity with its own four fields. It then taps
        // R.id.clip_horizontal and R.id.center_crop in that order and expects a finished screen,
        // signed in under the nickname that was typed.
        ResourcePayActivity screen = GroupC.open(ResourcePayActivity.class, GroupC.intent(ResourcePayActivity.class));
        String name = "r" + System.nanoTime() + "@test.example";
        ((android.widget.EditText) screen.findViewById(R.id.hrv_file)).setText(name);
        ((android.widget.EditText) screen.findViewById(R.id.gallery)).setText("secret1");
        ((android.widget.EditText) screen.findViewById(R.id.giv_user)).setText("secret1");
        ((android.widget.EditText) screen.findViewById(R.id.fs_main)).setText("新人");
        screen.findViewById(R.id.clip_horizontal).performClick();
        screen.findViewById(R.id.center_crop).performClick();
        GroupC.waitUntil(screen::isFinishing);
        assertEquals("新人", account.getMembership().getNickname());
    }
}

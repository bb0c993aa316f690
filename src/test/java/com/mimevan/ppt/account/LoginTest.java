/*
 * Exercises the log-in, account-check and register screens under Robolectric through the Screens
 * helpers: type fills a field, tap clicks a view, and waitFor blocks until a condition holds. Each
 * test makes its own account or number with newAccount, newNumber or register. Results are checked
 * on two sides. user() gives the app's signed-in user, and serverUser() gives a JSON record whose
 * mobile and user_nickname fields are compared. exists and canLogin ask about an account directly.
 */
package com.mimevan.ppt.account;

import static com.mimevan.ppt.account.Screens.canLogin;
import static com.mimevan.ppt.account.Screens.exists;
import static com.mimevan.ppt.account.Screens.newAccount;
import static com.mimevan.ppt.account.Screens.newNumber;
import static com.mimevan.ppt.account.Screens.register;
import static com.mimevan.ppt.account.Screens.serverUser;
import static com.mimevan.ppt.account.Screens.tap;
import static com.mimevan.ppt.account.Screens.type;
import static com.mimevan.ppt.account.Screens.user;
import static com.mimevan.ppt.account.Screens.visibility;
import static com.mimevan.ppt.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.LoginActivity;
import com.mimevan.ppt.main.activity.LoginV1Activity;
import com.mimevan.ppt.main.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Log in, account check then log in or register, register. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInOnceTheAgreementIsTicked() {
        String account = newAccount();
        LoginV1Activity a = Robolectric.buildActivity(LoginV1Activity.class).setup().get();
        type(a, R.id.et_username, account);
        type(a, R.id.et_password, "secret1");

        // The first tap comes before R.id.cb_agree is ticked. It must show R.id.gouxuantongyi and
        // leave nobody signed in. Only the second tap, after ticking, logs in.
        tap(a, R.id.btn_login);
        assertEquals(View.VISIBLE, visibility(a, R.id.gouxuantongyi));
        assertFalse(user().isLoggedIn());

        tap(a, R.id.cb_agree);
        tap(a, R.id.btn_login);
        waitFor(a::isFinishing);
        // The nickname tester is expected on the account that newAccount returns. The record's
        // mobile field must equal the account that was typed.
        assertEquals("tester", user().getUser().getNickName());
        assertEquals(account, serverUser().get("mobile").getAsString());
        // No logged line that starts with http may contain the password. The login template in
        // app.net.ApiUrls carries the password in the body, not in the query.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("MQHttpRequestManager")) {
            assertFalse(line.msg, line.msg.startsWith("http") && line.msg.contains("secret1")); // not in a URL
        }
    }

    @Test
    public void logInWithAnEmail() {
        // This uses an email address rather than a number. register creates the account with its
        // nickname first, so this login must find an existing account.
        String account = "e" + newNumber() + "@test.example";
        register(account, "邮箱用户");
        LoginV1Activity a = Robolectric.buildActivity(LoginV1Activity.class).setup().get();
        type(a, R.id.et_username, account);
        type(a, R.id.et_password, "secret1");
        tap(a, R.id.cb_agree);
        tap(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertEquals("邮箱用户", user().getUser().getNickName());
    }

    @Test
    public void accountCheckLeadsANewAccountToRegistration() {
        String account = newNumber();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_user_account, account);
        // For a number never registered, the check is expected to show R.id.ll_next together with
        // the nickname row R.id.ll_nickname. The next test shows that this row stays gone for a
        // known account.
        tap(a, R.id.tv_next_button);
        waitFor(() -> visibility(a, R.id.ll_next) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_nickname));

        type(a, R.id.et_user_nickname, "新人");
        type(a, R.id.et_user_password, "secret1");
        type(a, R.id.et_user_repassword, "secret1");
        tap(a, R.id.tv_auth);
        waitFor(a::isFinishing);
        assertTrue(user().isLoggedIn());
        // Both the app's user and the server record are checked. A screen that finished without
        // registering would therefore fail here.
        assertEquals("新人", serverUser().get("user_nickname").getAsString());
    }

    @Test
    public void accountCheckLetsAKnownAccountLogIn() {
        String account = newAccount();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_user_account, account);
        tap(a, R.id.tv_next_button);
        waitFor(() -> visibility(a, R.id.ll_next) == View.VISIBLE);
        // A known account gets only the password field. The nickname row stays gone, and the same
        // tv_auth tap logs in instead of registering.
        assertEquals(View.GONE, visibility(a, R.id.ll_nickname));

        type(a, R.id.et_user_password, "secret1");
        tap(a, R.id.tv_auth);
        waitFor(a::isFinishing);
        assertEquals(account, user().getUser().getMobile());
    }

    @Test
    public void registerThenLogIn() {
        String account = "r" + newNumber() + "@test.example";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_username, account);
        type(a, R.id.et_nickname, "注册者");
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_repassword, "secret1");
        tap(a, R.id.cb_agree);
        tap(a, R.id.btn_register);
        waitFor(a::isFinishing);

        // exists and canLogin ask about the account without going through the app's stored user.
        // This checks the registration itself as well as the sign-in that follows it.
        assertTrue(exists(account));
        assertTrue(canLogin(account, "secret1"));
        assertEquals("注册者", user().getUser().getNickName());
    }

    @Test
    public void registerChecksAgreementAndPasswords() {
        String account = "r" + newNumber() + "@test.example";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_username, account);
        type(a, R.id.et_nickname, "注册者");
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_repassword, "secret2");
        // Three bad inputs are checked in the order the screen is expected to test them. First
        // comes the unticked agreement, then passwords that differ, then a password that is too
        // short.
        tap(a, R.id.btn_register);
        assertEquals(View.VISIBLE, visibility(a, R.id.gouxuantongyi));

        tap(a, R.id.cb_agree);
        tap(a, R.id.btn_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // These passwords match but are only three characters long. The refusal toast for that
        // must replace the earlier mismatch toast.
        type(a, R.id.et_password, "123");
        type(a, R.id.et_repassword, "123");
        tap(a, R.id.btn_register);
        assertEquals("密码长度必须大于6位", ShadowToast.getTextOfLatestToast());
        // After all three refusals, the screen must still be open and the server must have no such
        // account.
        assertFalse(a.isFinishing());
        assertFalse(exists(account));
    }
}

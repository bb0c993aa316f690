/*
 * Tests the account settings screens, each starting from a fresh phone account logged in through
 * the app's own service. They fill fields and tap buttons by id or by visible text. Each result is
 * checked twice: in the app's UserAuthManager, and in the stub server's record read through the
 * app's token or by a direct login. Validation cases assert the toast text and that the server is
 * left unchanged.
 */
package com.mimevan.ppt.account;

import static com.mimevan.ppt.account.Screens.canLogin;
import static com.mimevan.ppt.account.Screens.exists;
import static com.mimevan.ppt.account.Screens.login;
import static com.mimevan.ppt.account.Screens.newAccount;
import static com.mimevan.ppt.account.Screens.newNumber;
import static com.mimevan.ppt.account.Screens.serverUser;
import static com.mimevan.ppt.account.Screens.tap;
import static com.mimevan.ppt.account.Screens.text;
import static com.mimevan.ppt.account.Screens.type;
import static com.mimevan.ppt.account.Screens.user;
import static com.mimevan.ppt.account.Screens.visibility;
import static com.mimevan.ppt.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.DeleteAccountActivity;
import com.mimevan.ppt.main.activity.SettingAccountActivity;
import com.mimevan.ppt.main.activity.SettingNicknameActivity;
import com.mimevan.ppt.main.activity.SettingPasswordActivity;
import com.mimevan.ppt.main.activity.SettingUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account overview, nickname, bind phone or email, password, delete account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void overviewShowsTheAccountAndClosesWhenLoggedOut() {
        String account = newAccount();
        login(account, "secret1");
        ActivityController<SettingUserActivity> c = Robolectric.buildActivity(SettingUserActivity.class).setup();
        SettingUserActivity a = c.get();
        // A phone account from newAccount has nickname tester, its number as phone and no email,
        // so the email row shows the unbound text.
        assertEquals("tester", text(a, R.id.tv_nickname));
        assertEquals(account, text(a, R.id.tv_phone));
        assertEquals("未绑定", text(a, R.id.tv_email));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_password));

        tap(a, R.id.rl_action_nickname);
        // Robolectric only records started activities, so the next one is read from the shadow.
        assertEquals(SettingNicknameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Logging out under an open screen and then pausing and resuming it must make it finish;
        // the test expects the screen to react on resume.
        user().logout();
        c.pause().resume();
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeNickname() {
        login(newAccount(), "secret1");
        SettingNicknameActivity a = Robolectric.buildActivity(SettingNicknameActivity.class).setup().get();
        assertEquals("tester", text(a, R.id.et_name));

        // A lone space is rejected as no nickname and the screen stays open, so blank input counts
        // as empty.
        type(a, R.id.et_name, " ");
        tap(a, "保存");
        assertEquals("你好像没有填写昵称奥！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.et_name, "新名字");
        tap(a, "保存");
        waitFor(a::isFinishing);
        // Checked on the server and in the app's cached user alike.
        assertEquals("新名字", serverUser().get("user_nickname").getAsString());
        assertEquals("新名字", user().getUser().getNickName());
    }

    /**
     * Opens SettingAccountActivity with the int extra "type" set to SettingAccountActivity.Phone
     * or Email, which picks what the screen binds.
     */
    private static SettingAccountActivity bindScreen(int type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(SettingAccountActivity.class, intent).setup().get();
    }

    @Test
    public void bindEmail() {
        login(newAccount(), "secret1");
        SettingAccountActivity a = bindScreen(SettingAccountActivity.Email);
        // The email form shows no password row.
        assertEquals(View.GONE, visibility(a, R.id.ll_password));

        String email = "b" + newNumber() + "@test.example";
        type(a, R.id.et_account, email);
        tap(a, "保存");
        waitFor(a::isFinishing);
        assertEquals(email, serverUser().get("user_email").getAsString());
        assertEquals(email, user().getUser().getEmail());
        // Once bound, the email logs in with the account's existing password.
        assertTrue(canLogin(email, "secret1"));
    }

    @Test
    public void bindRejectsABadPhoneOrEmail() {
        login(newAccount(), "secret1");
        SettingAccountActivity phone = bindScreen(SettingAccountActivity.Phone);
        // Five digits are rejected as a phone number.
        type(phone, R.id.et_account, "12345");
        tap(phone, "保存");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        SettingAccountActivity email = bindScreen(SettingAccountActivity.Email);
        type(email, R.id.et_account, "not-an-email");
        tap(email, "保存");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // user_email is read back from the server to show the rejected address was not saved.
        assertEquals("", serverUser().get("user_email").getAsString());
    }

    @Test
    public void changePassword() {
        String account = newAccount();
        login(account, "secret1");
        SettingPasswordActivity a = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
        type(a, R.id.et_old_password, "secret1");
        type(a, R.id.et_new_password, "newpass1");
        type(a, R.id.et_re_newpassword, "newpass1");
        tap(a, "保存");
        waitFor(a::isFinishing);
        // The success toast is read after the screen has finished.
        assertEquals("密码修改成功，下次登录生效", ShadowToast.getTextOfLatestToast());
        // The old password must stop working, not only the new one start.
        assertTrue(canLogin(account, "newpass1"));
        assertFalse(canLogin(account, "secret1"));
    }

    @Test
    public void changePasswordChecksTheNewOne() {
        String account = newAccount();
        login(account, "secret1");
        SettingPasswordActivity a = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
        type(a, R.id.et_old_password, "secret1");
        type(a, R.id.et_new_password, "newpass1");
        type(a, R.id.et_re_newpassword, "newpass2");
        tap(a, "保存");
        // A mismatch is reported before length.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // Matching but short, abc reaches the length check.
        type(a, R.id.et_new_password, "abc");
        type(a, R.id.et_re_newpassword, "abc");
        tap(a, "保存");
        assertEquals("新密码的长度必须大于6位", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt changed the server password.
        assertTrue(canLogin(account, "secret1"));
    }

    @Test
    public void deleteAccount() {
        String account = newAccount();
        login(account, "secret1");
        DeleteAccountActivity a = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        type(a, R.id.et_account, account);
        type(a, R.id.et_password, "secret1");
        // Submit asks for confirmation in an alert dialog; the positive button is what goes on
        // with the deletion.
        tap(a, "提交");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        // The account is gone on the server and the app is logged out.
        assertFalse(exists(account));
        assertFalse(user().isLoggedIn());
    }
}

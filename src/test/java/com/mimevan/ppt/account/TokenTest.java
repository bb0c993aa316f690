/*
 * Tests how the app's user manager handles its token against the stub server's clock. After a
 * login, the server clock is moved forward, and fetchUserInfo triggers the check. Results arrive
 * by callback, so each one is caught in an AtomicReference and the main looper runs until it is
 * set.
 */
package com.mimevan.ppt.account;

import static com.mimevan.ppt.account.Screens.server;
import static com.mimevan.ppt.account.Screens.login;
import static com.mimevan.ppt.account.Screens.newAccount;
import static com.mimevan.ppt.account.Screens.user;
import static com.mimevan.ppt.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AccountApi;
import app.result.Result;
import server.StubServer;

/** The token check behind every signed-in call; an expired token is refreshed, a dead one logs out. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    private static Result refreshUser() {
        AtomicReference<Result> r = new AtomicReference<>();
        user().fetchUserInfo(r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void expiredTokenIsRefreshed() {
        login(newAccount(), "secret1");
        String old = user().getAuthResult().getUserAuth().getToken();
        // Moves the server clock 2 × 3600 + 60 = 7260 s; the test expects the token to need a
        // refresh by then but still get one.
        server().advance(2 * 3600 + 60);

        Result r = refreshUser();
        assertTrue(r.getMessage(), r.isSuccess());
        assertNotEquals(old, user().getAuthResult().getUserAuth().getToken());
        assertEquals("tester", user().getUser().getNickName());
    }

    @Test
    public void twoChecksOfAnExpiredTokenAtOnceKeepTheUser() { // as the my tab's two calls
        login(newAccount(), "secret1");
        server().advance(2 * 3600 + 60);

        AtomicReference<Result> first = new AtomicReference<>();
        AtomicReference<Result> second = new AtomicReference<>();
        // Both checks start before either returns, so both meet the same expired token; the test
        // expects both to succeed and the user to stay logged in.
        user().fetchUserInfo(first::set);
        user().fetchUserInfo(second::set);
        waitFor(() -> first.get() != null && second.get() != null);
        assertTrue(first.get().isSuccess() && second.get().isSuccess());
        assertTrue(user().isLoggedIn());
    }

    @Test
    public void aCheckThatCannotReachTheServerKeepsTheUser() { // the app's account and the word half's
        login(newAccount(), "secret1");
        // A second session with its own login, checked the same way as the app's user.
        AccountApi word = Screens.app().newSessionService();
        String other = newAccount();
        assertTrue(Screens.call(cb -> word.login(other, "secret1", cb::onResult)).isSuccess());
        // With the server down both checks fail, but neither session may log out; finally restarts
        // the server for later tests in this process.
        StubServer.stop();
        try {
            assertFalse(refreshUser().isSuccess());
            assertTrue(user().isLoggedIn());
            assertFalse(Screens.call(cb -> word.validateAccount(cb::onResult)).isSuccess());
            assertTrue(word.isLoggedIn());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void tokenPastItsRefreshTimeLogsOut() {
        login(newAccount(), "secret1");
        // 31 × 86400 = 2678400 s; the test expects the refresh to be refused and the user logged
        // out.
        server().advance(31L * 86400);

        Result r = refreshUser();
        assertFalse(r.isSuccess());
        assertEquals("账号已经过期，请重新登录~", r.getMessage());
        assertFalse(user().isLoggedIn());
    }
}

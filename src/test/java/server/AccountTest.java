/*
 * Server tests of the account endpoints (register, log-in, token verify and refresh, update,
 * delete), run over HTTP through Api against the shared stub server. Each test makes accounts with
 * fresh names, so tests sharing the server never meet each other's users. Code 1 means success and
 * 0 a refusal; token expiry is driven by moving the stub server's clock with advance.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in, register, token expiry and refresh, delete account, profile update. */
@RunWith(RobolectricTestRunner.class) // one sandbox, so one StubServer with the screens' tests
public class AccountTest {

    @Test
    public void registerRefusesTakenAccountAndLoginChecksPassword() {
        // System.nanoTime makes the name new on every run, so exists starts at 0 on a server that
        // other tests have already filled.
        String account = "taken" + System.nanoTime() + "@test.example";
        assertEquals(0, Api.get("/api/user/exists?account=" + account + "&app=2").getAsJsonObject("data").get("exist").getAsInt());
        assertEquals(1, Api.code(Api.post("/api/user/register?time=1", "username", account, "password", "secret1", "nickname", "a")));
        assertEquals(1, Api.get("/api/user/exists?account=" + account + "&app=2").getAsJsonObject("data").get("exist").getAsInt());
        // A second registration of the same name is refused even though its password and nickname
        // differ.
        assertEquals(0, Api.code(Api.post("/api/user/register?time=1", "username", account, "password", "other12", "nickname", "b")));

        JsonObject wrong = Api.get("/api/user/login?account=" + account + "&password=other12&app=2&domain=d");
        assertEquals(0, Api.code(wrong));
        // A refused log-in is told apart by this exact server message, not only by code 0.
        assertEquals("密码错误", wrong.get("message").getAsString());
        JsonObject ok = Api.get("/api/user/login?account=" + account + "&password=secret1&app=2&domain=d");
        assertEquals(1, Api.code(ok));
        // The nickname "a" given at registration comes back in the log-in's userinfo.
        assertEquals("a", ok.getAsJsonObject("data").getAsJsonObject("userinfo").get("user_nickname").getAsString());
    }

    @Test
    public void expiredTokenIsRefusedThenRefreshedOnce() {
        String token = Api.newUser();
        assertEquals(1, Api.code(Api.get("/api/user/token/verify?token=" + token)));
        // Moves the server clock just past TOKEN_LIFE, so the token has expired by one unit.
        Api.server().advance(StubServer.TOKEN_LIFE + 1);
        assertEquals(0, Api.code(Api.get("/api/user/token/verify?token=" + token)));
        // Other endpoints refuse the expired token too, not only verify.
        assertEquals(0, Api.code(Api.get("/api/user/data?token=" + token)));

        JsonObject refreshed = Api.get("/api/user/token/refresh?token=" + token);
        assertEquals(1, Api.code(refreshed));
        String fresh = refreshed.getAsJsonObject("data").get("access_token").getAsString();
        assertNotEquals(token, fresh);
        assertEquals(1, Api.code(Api.get("/api/user/token/verify?token=" + fresh)));
        // Refreshing the same old token again right after returns the token already issued, not
        // yet another one.
        JsonObject parallel = Api.get("/api/user/token/refresh?token=" + token); // a second check that started with the first
        assertEquals(fresh, parallel.getAsJsonObject("data").get("access_token").getAsString());
        // 61 more units on the clock, and the old token can no longer be refreshed at all.
        Api.server().advance(61);
        assertEquals(0, Api.code(Api.get("/api/user/token/refresh?token=" + token)));
    }

    @Test
    public void passwordChangeAndDeleteNeedTheCurrentPassword() {
        String token = Api.newUser();
        String account = Api.serverUser(token).get("user_email").getAsString();
        // The update refuses a wrong old_password and accepts the current one "secret1".
        assertEquals(0, Api.code(Api.post("/api/user/update?token=" + token, "old_password", "nope123", "password", "newpass1")));
        assertEquals(1, Api.code(Api.post("/api/user/update?token=" + token, "old_password", "secret1", "password", "newpass1")));

        // After the change, delete refuses the old password and accepts only "newpass1"; once
        // deleted, the token and the log-in both fail.
        assertEquals(0, Api.code(Api.post("/api/user/delete?token=" + token, "account", account, "password", "secret1")));
        assertEquals(1, Api.code(Api.post("/api/user/delete?token=" + token, "account", account, "password", "newpass1")));
        assertEquals(0, Api.code(Api.get("/api/user/token/verify?token=" + token)));
        assertEquals(0, Api.code(Api.get("/api/user/login?account=" + account + "&password=newpass1&app=2&domain=d")));
    }

    @Test
    public void aPhoneOrEmailHeldByAnotherIsRefusedAndTheBoundPhoneDeletes() {
        // The account name has the form of an email address, so it also serves as the email that
        // the other user tries to bind below.
        String held = Api.newAccountName("held");
        Api.register(held, "h");
        String holder = Api.token(held);
        // 137 followed by 8 digits, zero-padded by %08d: for example, nanoTime % 100000000 = 4521
        // gives "13700004521".
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        assertEquals(1, Api.code(Api.post("/api/user/update?token=" + holder, "phone", phone)));
        String other = Api.newUser();
        assertEquals("该手机号已绑定其他账号", Api.post("/api/user/update?token=" + other, "phone", phone).get("message").getAsString());
        assertEquals("该邮箱已绑定其他账号", Api.post("/api/user/update?token=" + other, "email", held).get("message").getAsString());

        // Delete by phone number: the other user's token is refused because the number is bound to
        // the holder, and the holder's token succeeds.
        assertEquals(0, Api.code(Api.post("/api/user/delete?token=" + other, "account", phone, "password", "secret1")));
        assertEquals(1, Api.code(Api.post("/api/user/delete?token=" + holder, "account", phone, "password", "secret1")));
    }

    @Test
    public void registerAfterADeleteKeepsEveryOtherUser() {
        String gone = Api.newAccountName("gone");
        Api.register(gone, "g");
        String kept = Api.newAccountName("kept");
        Api.register(kept, "k");
        assertEquals(1, Api.code(Api.post("/api/user/delete?token=" + Api.token(gone), "account", gone, "password", "secret1")));

        // The new registration after the delete must not reuse or overwrite the record of kept;
        // the test checks that kept still reads back its own email.
        Api.newUser(); // takes the next uid
        assertEquals(kept, Api.serverUser(Api.token(kept)).get("user_email").getAsString());
    }
}

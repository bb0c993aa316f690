/*
 * Server tests of the /api/v2 endpoints, whose refusals answer -1 rather than the 0 of the /api
 * endpoints. They cover log-in and token verify, VIP orders that stay unpaid until markPaid, tips
 * unlocked by sharing, third-party sign-in, and documents owned by their uploader. Each test makes
 * its own users, and markPaid on the stub server stands for the payment confirmation.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group C's endpoints (/api/v2): envelope -1 on errors, cash VIP orders, locked tips, WeChat/QQ sign-in, documents. */
@RunWith(RobolectricTestRunner.class) // one sandbox, so one StubServer with the screens' tests
public class GroupCTest {

    @Test
    public void errorsAnswerMinusOneAndLoginChecksThePassword() {
        // A wrong password gets -1, the right one gets 1, and an empty token on another endpoint
        // also gets -1.
        assertEquals(-1, Api.code(Api.get("/api/v2/user/login?account=13800000000&password=bad&app=1&device=d")));
        JsonObject ok = Api.get("/api/v2/user/login?account=13800000000&password=123456&app=1&device=d");
        assertEquals(1, Api.code(ok));
        assertEquals(-1, Api.code(Api.get("/api/v2/user/tasks?type=1&token=")));
        String token = ok.getAsJsonObject("data").getAsJsonObject("authinfo").get("access_token").getAsString();
        assertEquals(1, Api.code(Api.get("/api/v2/user/token/verify?token=" + token)));
    }

    @Test
    public void cashVipOrderStaysUnpaidUntilThePaymentSaysPaid() {
        String token = Api.newUser();
        // The vip_month order costs 18 and stays at status 0, with the user not yet VIP, until
        // markPaid is called.
        JsonObject order = Api.post("/api/v2/shop/vip/order?token=" + token, "action", "vip_month").getAsJsonObject("data");
        assertEquals(18, order.get("price").getAsInt());
        assertEquals(0, Api.get("/api/v2/shop/order?orderid=" + order.get("orderid").getAsString()).getAsJsonObject("data").get("status").getAsInt());
        assertFalse(Api.serverUser(token).get("vip").getAsBoolean());

        Api.server().markPaid(order.get("orderid").getAsString());
        assertTrue(Api.serverUser(token).get("vip").getAsBoolean());
        // The boolean is turned into 1 or 0, so the check compares numbers.
        assertEquals(1, Api.get("/api/v2/doc/free?token=" + token).getAsJsonObject("data").get("free").getAsBoolean() ? 1 : 0);
        assertTrue(Api.get("/api/v2/vip/pay_records").getAsJsonArray("data").size() > 0);
    }

    @Test
    public void lockedTipHidesItsVideoUntilSharedToEnoughFriends() throws Exception {
        // Without a token, tip 3 has its file URL blanked and reports consume_resource 1, while
        // tip 4 gives its video URL to anyone.
        JsonObject locked = Api.get("/api/v2/tip?id=3&version=1&channel=c").getAsJsonObject("data").getAsJsonObject("extend");
        assertEquals("", locked.get("fileurl").getAsString());
        assertEquals(1, locked.get("consume_resource").getAsInt());
        JsonObject free = Api.get("/api/v2/tip?id=4&version=1&channel=c").getAsJsonObject("data").getAsJsonObject("extend");
        assertTrue(free.get("fileurl").getAsString().endsWith("/video/4.mp4"));

        String token = Api.newUser();
        String link = Api.get("/api/v2/share/pages?page=3&token=" + token).getAsJsonObject("data").get("share_url").getAsString();
        // Each open of the shared link is a real GET against the stub server, counted as one
        // friend; three opens are enough for the record to report finish.
        for (int i = 0; i < 3; i++) {
            new URL(link).openStream().close(); // a friend opens the shared page
        }
        assertTrue(Api.get("/api/v2/share/records?page=3&token=" + token).getAsJsonObject("data").get("finish").getAsBoolean());
        // With the sharing user's token, tip 3 now gives its video URL.
        String unlocked = Api.get("/api/v2/tip?id=3&version=1&channel=c&token=" + token).getAsJsonObject("data").getAsJsonObject("extend").get("fileurl").getAsString();
        assertTrue(unlocked.endsWith("/video/3.mp4"));
    }

    @Test
    public void thirdPartyIdentityKeepsOneAccount() {
        // One form posted twice; nanoTime makes the uid new for each run.
        String[] form = {"uid", "qq-" + System.nanoTime(), "nickname", "Q", "avatar", "", "type", "0", "platform", "QQ"};
        JsonObject first = Api.post("/api/v2/user/third_login", form).getAsJsonObject("data").getAsJsonObject("userinfo");
        JsonObject again = Api.post("/api/v2/user/third_login", form).getAsJsonObject("data").getAsJsonObject("userinfo");
        // The second sign-in with the same uid returns the same account rather than creating
        // another one.
        assertEquals(first.get("uid"), again.get("uid"));
        // A sign-in with only the platform and no uid is refused.
        assertEquals(-1, Api.code(Api.post("/api/v2/user/third_login", "platform", "QQ")));
    }

    @Test
    public void documentBelongsToItsUploader() {
        String token = Api.newUser();
        // An upload without content is refused; with content it returns the document's id.
        assertEquals(-1, Api.code(Api.post("/api/v2/doc/upload?token=" + token, "name", "a", "type", "XLSX")));
        String id = Api.post("/api/v2/doc/upload?token=" + token, "name", "report", "type", "XLSX", "content", "data:excel/xlsx;base64,AA==")
                .getAsJsonObject("data").get("id").getAsString();
        assertEquals("report", Api.get("/api/v2/doc/name?id=" + id + "&token=" + token).getAsJsonObject("data").get("name").getAsString());
        // A different new user asking for the same document gets -1.
        assertEquals(-1, Api.code(Api.get("/api/v2/doc/wps?id=" + id + "&token=" + Api.newUser())));
    }
}

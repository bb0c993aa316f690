/*
 * Server tests of the coin economy: daily tasks, exchanges, lesson unlocks, resource purchases and
 * order states. Coins are added by creating a recharge order and confirming it with markPaid, and
 * every balance is read back from the server's user info through coins. Each test starts from a
 * new user with no coins, so the amounts below follow step by step from that zero.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks, exchange, lesson unlock, resource purchase, orders and their states. */
@RunWith(RobolectricTestRunner.class) // one sandbox, so one StubServer with the screens' tests
public class WalletTest {

    private static int coins(String token) {
        // The user's coin balance as the server reports it in that user's info.
        return Api.serverUser(token).get("coin").getAsInt();
    }

    @Test
    public void dailyTaskPaysOncePerDay() {
        String token = Api.newUser();
        assertEquals(1, Api.code(Api.get("/api/user/task/complete?action=sign_in&token=" + token)));
        // A second sign-in on the same day is refused; the single payout is 10 coins.
        assertEquals(0, Api.code(Api.get("/api/user/task/complete?action=sign_in&token=" + token)));
        assertEquals(10, coins(token));
        JsonObject daily = Api.get("/api/user/tasks?type=1&token=" + token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(daily.get("finish").getAsBoolean());

        // Moves the server clock on one day (86400), then refreshes the token and signs in with
        // the new one; the new day pays again, giving 20.
        Api.server().advance(86400);
        String next = Api.get("/api/user/token/refresh?token=" + token).getAsJsonObject("data").get("access_token").getAsString();
        assertEquals(1, Api.code(Api.get("/api/user/task/complete?action=sign_in&token=" + next)));
        assertEquals(20, coins(next));
    }

    @Test
    public void exchangeAndUnlockFailWhenCoinsAreTooFew() {
        String token = Api.newUser();
        // With 0 coins, both the buy_vip_7 exchange and unlocking lesson 10 are refused, and the
        // unlock says why with balance_not_enough 1.
        assertEquals(0, Api.code(Api.post("/api/shop/exchange?token=" + token, "action", "buy_vip_7")));
        JsonObject refused = Api.post("/api/user/lesson/unlock?token=" + token, "id", "10");
        assertEquals(0, Api.code(refused));
        assertEquals(1, refused.getAsJsonObject("data").get("balance_not_enough").getAsInt());

        JsonObject order = Api.post("/api/shop/order/create?token=" + token, "action", "recharge_gold_30").getAsJsonObject("data");
        Api.server().markPaid(order.get("orderid").getAsString());
        // recharge_gold_30 adds 300 coins once it is paid; unlocking lesson 10 then costs 200,
        // leaving 100.
        assertEquals(300, coins(token));
        assertEquals(1, Api.code(Api.post("/api/user/lesson/unlock?token=" + token, "id", "10")));
        assertEquals(100, coins(token));
        JsonObject lesson = Api.get("/api/portal/lesson?id=10&version=1&machine=m&token=" + token).getAsJsonObject("data");
        assertFalse(lesson.get("is_need_buy").getAsBoolean());

        // buy_vip_7 takes the remaining 100 coins, leaving 0, and makes the user VIP.
        assertEquals(1, Api.code(Api.post("/api/shop/exchange?token=" + token, "action", "buy_vip_7")));
        JsonObject user = Api.serverUser(token);
        assertEquals(0, user.get("coin").getAsInt());
        assertTrue(user.get("vip").getAsBoolean());
    }

    @Test
    public void resourceIsBoughtWithResourceCoinsBeforeDownload() {
        String token = Api.newUser();
        assertEquals("", Api.get("/api/portal/resource?id=20").getAsJsonObject("data").getAsJsonObject("extend").get("fileurl").getAsString());
        // A resource cannot be downloaded before it is bought.
        assertEquals(0, Api.code(Api.post("/api/user/resource/download?token=" + token, "id", "20")));

        Api.server().markPaid(Api.post("/api/shop/order/create?token=" + token, "action", "recharge_gold_6").getAsJsonObject("data").get("orderid").getAsString());
        // recharge_gold_6 gives 60 coins, but the buy is still refused, since coins alone do not
        // pay for a resource.
        assertEquals(0, Api.code(Api.post("/api/user/resource/buy?token=" + token, "id", "20")));
        assertEquals(60, coins(token));

        Api.server().markPaid(Api.post("/api/shop/order/create?token=" + token, "action", "recharge_gold_30").getAsJsonObject("data").get("orderid").getAsString());
        for (int i = 0; i < 3; i++) {
            // After a second recharge (60 + 300 = 360), three download_coin_1 exchanges cost 100
            // each, leaving 60 coins.
            assertEquals(1, Api.code(Api.post("/api/shop/exchange?token=" + token, "action", "download_coin_1")));
        }
        // The buy uses up the score the exchanges gave, leaving 0, after which the download is
        // allowed and the order lists the resource with its file URL.
        assertEquals(1, Api.code(Api.post("/api/user/resource/buy?token=" + token, "id", "20")));
        JsonObject user = Api.serverUser(token);
        assertEquals(0, user.get("score").getAsInt());
        assertEquals(60, user.get("coin").getAsInt());
        assertEquals(1, Api.code(Api.post("/api/user/resource/download?token=" + token, "id", "20")));
        JsonObject bought = Api.get("/api/user/resource/orders?token=" + token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(bought.getAsJsonObject("post").getAsJsonObject("extend").get("fileurl").getAsString().endsWith("business.pptx"));
    }

    @Test
    public void onlyUnpaidOrdersCanBeCancelled() {
        String token = Api.newUser();
        String unpaid = Api.post("/api/shop/order/create?token=" + token, "action", "recharge_gold_12").getAsJsonObject("data").get("orderid").getAsString();
        String paid = Api.post("/api/shop/order/create?token=" + token, "action", "recharge_gold_12").getAsJsonObject("data").get("orderid").getAsString();
        // Starting a payment returns 1, yet the order stays at status 0 until markPaid is called.
        assertEquals(1, Api.code(Api.get("/api/shop/pay?orderid=" + paid + "&type=alipay&token=" + token)));
        assertEquals(0, Api.get("/api/shop/order?orderid=" + paid).getAsJsonObject("data").get("status").getAsInt());
        Api.server().markPaid(paid);

        // A paid order cannot be cancelled. Another user cannot cancel this user's unpaid order
        // (the shop endpoint takes the order id in "action"), but its owner can, after which it
        // can no longer be paid.
        assertEquals(0, Api.code(Api.get("/api/user/order/cancel?orderid=" + paid + "&token=" + token)));
        assertEquals(0, Api.code(Api.post("/api/shop/order/cancel?token=" + Api.newUser(), "action", unpaid)));
        assertEquals(1, Api.code(Api.post("/api/shop/order/cancel?token=" + token, "action", unpaid)));
        assertEquals(0, Api.code(Api.get("/api/shop/pay?orderid=" + unpaid + "&type=alipay&token=" + token)));
        // Index 1 is the order created first, the unpaid one that was cancelled, which now has
        // status -1.
        JsonObject first = Api.get("/api/user/orders?page=1&size=20&token=" + token).getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals(-1, first.get("status").getAsInt());
    }
}

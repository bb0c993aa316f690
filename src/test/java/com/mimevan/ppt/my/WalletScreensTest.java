/*
 * Robolectric tests of the wallet screens: daily coin tasks, the wallet header, recharge packages,
 * the two payment buttons of an order, and exchanging coins for VIP and download coins. Each test
 * creates a fresh account with Ui.newUser, funds it with Ui.recharge where needed, starts one
 * screen and drives it. It then checks toasts and refetches the user or the order from the server
 * through Ui.call. PayTask.setAnswerPaid is static state shared across tests, so it is reset after
 * each one, and afterCache spaces header reloads past the app's HTTP cache.
 */
package com.mimevan.ppt.my;

import static com.mimevan.ppt.my.Ui.app;
import static com.mimevan.ppt.my.Ui.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.CoinOrderActivity;
import com.mimevan.ppt.main.activity.CoinRechargeActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.SettingActivity;
import com.mimevan.ppt.model.response.OrderModel;
import com.mimevan.ppt.model.response.UserModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import server.StubServer;

/** Coin tasks, wallet header, recharge, paying an order, exchange. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @After
    public void unpaid() {
        // Resets the payment SDK's answer to unpaid, so a test that set it to paid cannot pay in
        // the next test.
        PayTask.setAnswerPaid(false);
    }

    static UserModel user() {
        // Fetched anew on every call, so polling user().getCoin() sees changes made on the server.
        return call(cb -> app().user().fetchUserInfo(cb)).getData(UserModel.class);
    }

    static int status(String orderid) {
        // In these tests 0 is the status of an order that has been created but not paid.
        return call(cb -> app().getWalletManager().getOrderDetail(orderid, cb)).getData(OrderModel.class).getStatus();
    }

    /** Row i of a list, once the list shows it. */
    static View row(Activity activity, int list, int i) {
        RecyclerView rv = activity.findViewById(list);
        // Waits until at least i+1 rows are laid out; row 0 needs just one child.
        Ui.waitFor(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    /** The app's HTTP cache keeps an answer for a second: after this, the next header reload asks anew. */
    static void afterCache() throws InterruptedException {
        // Both clocks must move: the real sleep ages the cache entry past its second, and idling
        // moves the main looper's clock on so delayed work posted meanwhile runs.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A text of the screen's wallet header. */
    static String header(Activity activity, int id) {
        // The header is the giv_user view, so ids are looked up inside it rather than in the whole
        // screen.
        return ((TextView) activity.findViewById(R.id.giv_user).findViewById(id)).getText().toString();
    }

    static CoinOrderActivity payScreen(String orderid) {
        // The intent is built by hand so the screen gets its order through KEY_ORDER_ID, the extra
        // the order list and recharge screens send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinOrderActivity.class).putExtra("KEY_ORDER_ID", orderid);
        CoinOrderActivity screen = Ui.start(CoinOrderActivity.class, intent);
        // This description shows that the order has loaded: the 6 package is 60 coins for 6.0.
        Ui.waitFor(() -> Ui.text(screen, R.id.tv_description).equals("您正在充值60学习币，需要支付6.0元"));
        return screen;
    }

    static void installAlipay() {
        // Declares an activity that answers VIEW intents with the alipays scheme, so the app finds
        // the payment app installed.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.PayActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, filter);
    }

    @Test
    public void signInTaskPaysCoinsAndShowsDone() {
        Ui.newUser();
        CoinTaskActivity screen = Ui.start(CoinTaskActivity.class);
        // Sign-in is row 0 of the daily list. It pays 10 coins, which is checked on the server by
        // polling user().
        View signIn = row(screen, R.id.rv_day_task, 0);
        signIn.findViewById(R.id.btn_do).performClick();
        Ui.waitToast("签到成功，10学习币奉上！");
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_finish).getVisibility());
        Ui.waitFor(() -> user().getCoin() == 10);
    }

    @Test
    public void taskDoneTodayShowsFinished() {
        Ui.newUser();
        // Completing sign_in through the service before the screen opens means the row loads
        // already done, with btn_do hidden.
        assertTrue(call(cb -> app().taskManager().completeTask("sign_in", cb)).isSuccess());
        CoinTaskActivity screen = Ui.start(CoinTaskActivity.class);
        View signIn = row(screen, R.id.rv_day_task, 0);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.btn_do).getVisibility());
    }

    @Test
    public void walletHeaderShowsBalanceAndOpensRecharge() {
        Ui.newUser();
        Ui.recharge("recharge_gold_6");
        CoinChangeActivity screen = Ui.start(CoinChangeActivity.class);
        // recharge_gold_6 credits 60 coins, and the header shows them once the user info loads.
        Ui.waitFor(() -> header(screen, R.id.tv_gold_coin).equals("60个学习币"));
        assertEquals("新用户", header(screen, R.id.tv_nickname));
        assertEquals("未开通VIP会员", header(screen, R.id.tv_vip_status));
        // A new account starts without VIP and with no download coins.
        assertEquals("剩余0个资源币", header(screen, R.id.tv_download_score));
        screen.findViewById(R.id.giv_user).findViewById(R.id.tv_recharge_coin).performClick();
        assertEquals(CoinRechargeActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
    }

    @Test
    public void rechargePackageCreatesOrderAndOpensPayment() {
        Ui.newUser();
        CoinRechargeActivity screen = Ui.start(CoinRechargeActivity.class);
        row(screen, R.id.rv_recharge_gold, 0).findViewById(R.id.rl_action).performClick();
        // The package tap first creates the order on the server and only then starts the payment
        // screen, so this waits for the intent.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = Ui.next(screen);
        assertEquals(CoinOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The order the screen created exists on the server and is still unpaid.
        assertEquals(0, status(pay.getStringExtra("KEY_ORDER_ID")));
    }

    @Test
    public void alipayUnpaidKeepsOrderOpen() {
        Ui.newUser();
        String orderid = Ui.order("recharge_gold_6");
        CoinOrderActivity screen = payScreen(orderid);
        // Installed after the pay screen has opened, so the check for the payment app must happen
        // when the button is tapped.
        installAlipay();
        screen.findViewById(R.id.tv_pay_alipay).performClick();
        // PayTask answers unpaid unless told otherwise, so the screen stays open and the order
        // keeps status 0.
        Ui.waitToast("支付失败，请重试");
        assertFalse(screen.isFinishing());
        assertEquals(0, status(orderid));
    }

    @Test
    public void alipayPaidClosesAndCoinsArrive() {
        Ui.newUser();
        String orderid = Ui.order("recharge_gold_6");
        CoinOrderActivity screen = payScreen(orderid);
        installAlipay();
        // Set just before the tap; the @After method clears it again.
        PayTask.setAnswerPaid(true);
        screen.findViewById(R.id.tv_pay_alipay).performClick();
        Ui.waitToast("充值成功");
        assertTrue(screen.isFinishing());
        // The screen only reports the SDK's answer. Coins arrive once the server marks the order
        // paid, so the 60 are checked only after that.
        StubServer.start().markPaid(orderid);
        assertEquals(60, user().getCoin());
    }

    @Test
    public void wechatPayWithoutWechatAnswersUnpaid() {
        Ui.newUser();
        String orderid = Ui.order("recharge_gold_6");
        CoinOrderActivity screen = payScreen(orderid);
        screen.findViewById(R.id.tv_pay_wx).performClick();
        // Without the package installed, the tap only shows the not-installed toast.
        Ui.waitToast("检测到您没有安装微信，无法使用微信付款。");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package with a signature counts as installed for the second tap, which then answers
        // unpaid and leaves status 0.
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        screen.findViewById(R.id.tv_pay_wx).performClick();
        Ui.waitToast("支付失败，请重试");
        assertEquals(0, status(orderid));
    }

    @Test
    public void exchangeCoinsForVipAndDownloadCoins() throws InterruptedException {
        Ui.newUser();
        // recharge_gold_30 credits 300 coins.
        Ui.recharge("recharge_gold_30");
        CoinChangeActivity screen = Ui.start(CoinChangeActivity.class);
        Ui.waitFor(() -> header(screen, R.id.tv_gold_coin).equals("300个学习币"));
        // Waits past the header cache, so the reload after the exchange shows the new balance
        // rather than the cached 300.
        afterCache();
        row(screen, R.id.rv_change_vip, 0).findViewById(R.id.btn_change).performClick();
        Ui.confirm();
        Ui.waitToast("兑换成功");
        // The first VIP option costs 100 coins here, so 300 becomes 200.
        Ui.waitFor(() -> header(screen, R.id.tv_gold_coin).equals("200个学习币"));
        afterCache();
        row(screen, R.id.rv_change_download_score, 0).findViewById(R.id.btn_change).performClick();
        Ui.confirm();
        // The first download option turns another 100 coins into 1 download coin, leaving 100,
        // which the server check below confirms.
        Ui.waitFor(() -> header(screen, R.id.tv_download_score).equals("剩余1个资源币"));
        UserModel user = user();
        assertTrue(user.isVip());
        assertEquals(100, user.getCoin());
        // The VIP due date line appears only after the header reloads for a VIP account.
        Ui.waitFor(() -> Ui.text(screen, R.id.tv_vip_due).startsWith("（VIP到期时间："));
    }

    @Test
    public void exchangeWithTooFewCoinsIsRefused() {
        Ui.newUser();
        CoinChangeActivity screen = Ui.start(CoinChangeActivity.class);
        // A new account has 0 coins, so the exchange is refused after confirmation and the account
        // stays non-VIP.
        row(screen, R.id.rv_change_vip, 0).findViewById(R.id.btn_change).performClick();
        Ui.confirm();
        Ui.waitToast("学习币不足");
        assertFalse(user().isVip());
    }

    @Test
    public void exchangeIsNotOpenedLoggedOut() {
        Ui.newUser();
        app().user().logout();
        SettingActivity settings = Ui.start(SettingActivity.class);
        // open checks for a logged-in account itself, so when logged out nothing is started from
        // the settings screen.
        CoinChangeActivity.open(settings);
        assertNull(Ui.next(settings));
    }
}

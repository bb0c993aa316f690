/*
 * Opens the wallet screens with Robolectric and drives them by clicks. It checks toasts, dialogs
 * and the next started activity, then the stub server's own record of the user or order. The
 * helpers wrap testing.Screens: call turns either half's callback into a Result and waits in 20 ms
 * steps. newUser registers one account, signs it in on both the user() service and the session
 * service, and funds it by marking recharge orders paid. PayTask's paid switch is reset after
 * every test, and installAlipay registers a handler for alipays links so the pay screens find
 * Alipay.
 */
package groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mimevan.ppt.R;
import com.mimevan.ppt.model.response.OrderModel;
import com.mimevan.ppt.model.response.UserModel;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.request.AppServices;
import app.ui.CoinExchangeActivity;
import app.ui.CoinRechargeActivity2;
import app.ui.CoinTaskActivity2;
import app.ui.OrderPayActivity;
import app.ui.VideoPlayActivity;
import app.ui.VipPurchaseActivity;
import app.ui.VipPurchasePage;
import app.result.Result;
import testing.Screens;

/**
 * Group C wallet screens: tasks, recharge, paying an order, coin exchange
 * and buying VIP with cash, each from its screen against the stub server. The tall screen
 * gives every list of these screens room for its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WalletPayScreensTest {
    @After
    public void unpaid() {
        // Runs after every test, so the paid answer is reset even when a test fails before
        // resetting it itself.
        PayTask.setAnswerPaid(false);
    }

    static AppServices app() {
        return Screens.app();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (up to 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms give the 10 s limit.
        Screens.waitFor(null, 500, 20, 20, condition);
    }

    /** Runs a service call of either half (both callbacks take a Result) and waits for its result. */
    static Result call(Consumer<Consumer<Result>> request) {
        // Each request receives a Consumer bound to Screens' callback, so callers can pass
        // cb::accept to whichever callback type the service method expects.
        return Screens.call(callback -> request.accept(callback::onResult), WalletPayScreensTest::waitFor);
    }

    /** A new account, signed in on both halves of the app, with coins from paid recharge orders. */
    static void newUser(String... recharges) {
        String account = Screens.newAccountName("c");
        // The register result is not asserted; only the two logins are.
        call(cb -> app().user().register(account, "secret1", "secret1", "会员", cb::accept));
        assertTrue(call(cb -> app().user().login(account, "secret1", cb::accept)).isSuccess());
        // Signs the same account into the session service as well, so screens reading either half
        // find it signed in.
        assertTrue(call(cb -> app().newSessionService().login(account, "secret1", cb::accept)).isSuccess());
        for (String action : recharges) {
            // Each action creates an order that is then marked paid. For example, recharge_gold_6
            // leaves the user with 60 coins.
            Screens.server().markPaid(order(action));
        }
    }

    static String order(String action) {
        // Asks the wallet manager for an order for the given action and returns the new order's
        // id.
        return call(cb -> app().getWalletManager().updateOrderStatus(action, cb::accept)).getData(OrderModel.class).getOrderid();
    }

    static OrderModel serverOrder(String orderid) {
        return call(cb -> app().getWalletManager().getOrderDetail(orderid, cb::accept)).getData(OrderModel.class);
    }

    /** The user as the server holds it now (the app's HTTP cache may answer with a copy up to a second old). */
    static UserModel user() {
        // The 1100 ms pause outlasts that one-second cache.
        Screens.sleep(1100);
        return call(cb -> app().user().fetchUserInfo(cb::accept)).getData(UserModel.class);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Screens.open(screen, intent);
        // Idles the main looper once, so work posted while opening runs before the test looks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, Screens.intent(screen));
    }

    static View row(Activity activity, int list, int i) {
        RecyclerView rv = activity.findViewById(list);
        // Waits for at least i+1 rows, since rows attach only after the list's data arrives.
        waitFor(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    static String firstText(Activity activity, int box) {
        // The box's first child must be a TextView. In the VIP tests its text is the price line
        // being compared.
        return ((TextView) ((ViewGroup) activity.findViewById(box)).getChildAt(0)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles once so the work the click posts runs.
        ShadowLooper.idleMainLooper();
    }


    static Intent waitNext(Activity activity) {
        // peek waits without consuming; get then removes the intent, so a later waitNext sees the
        // next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void installAlipay() {
        // Adds an activity that answers VIEW intents with the alipays scheme, so the app's lookup
        // for Alipay finds a handler.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.PayActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, filter);
    }

    static OrderPayActivity payScreen(String orderid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("KEY_ORDER_ID", orderid);
        OrderPayActivity screen = start(OrderPayActivity.class, intent);
        // Every caller passes a recharge_gold_6 order. Once the description names its 60学习币, the
        // screen has loaded the order and paying can start.
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_description)).getText().toString().contains("60学习币"));
        return screen;
    }

    @Test
    public void signInTaskPaysCoinsOnce() {
        newUser();
        CoinTaskActivity2 screen = start(CoinTaskActivity2.class);
        // Row 0's button completes the sign-in task. It pays 10 coins, which shows in the finish
        // mark and in the server balance.
        row(screen, R.id.tv_title, 0).findViewById(R.id.btn_no_agree).performClick();
        waitFor(() -> ShadowToast.showedToast("签到成功，10学习币奉上！"));
        assertEquals(View.VISIBLE, row(screen, R.id.tv_title, 0).findViewById(com.mimevan.word.R.id.tv_finish).getVisibility());
        assertEquals(10, user().getCoin());
    }

    @Test
    public void addWechatTaskCopiesTheCodeOfTheUserSignedInOnThisHalf() {
        // Only the session service gets this account, and the copied code is built from that
        // half's uid.
        String account = Screens.newAccountName("c");
        call(cb -> app().newSessionService().register(account, "secret1", "secret1", "会员", cb::accept));
        assertTrue(call(cb -> app().newSessionService().login(account, "secret1", cb::accept)).isSuccess());
        CoinTaskActivity2 screen = start(CoinTaskActivity2.class);
        row(screen, R.id.tv_vip, 1).findViewById(R.id.btn_no_agree).performClick(); // 添加客服微信
        // The code is A_ followed by the session uid, for example A_42 for uid 42.
        String code = "A_" + app().newSessionService().getMembership().getUid();
        assertEquals("激活码" + code + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", Screens.dialogMessage());
    }

    @Test
    public void rechargePackageCreatesOrderAndOpensPayment() {
        newUser();
        CoinRechargeActivity2 screen = start(CoinRechargeActivity2.class);
        // Tapping the first package creates an order and starts OrderPayActivity with its id. The
        // server lists that order as unpaid, status 0.
        row(screen, R.id.tv_vip_due, 0).findViewById(R.id.rv_recharge_gold).performClick();
        Intent pay = waitNext(screen);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderModel order = serverOrder(pay.getStringExtra("KEY_ORDER_ID"));
        assertEquals(0, order.getStatus());
    }

    @Test
    public void paidAlipayClosesPaymentScreen() {
        newUser();
        installAlipay();
        // Set before paying so the Alipay call answers paid; the @After method resets it.
        PayTask.setAnswerPaid(true);
        OrderPayActivity screen = payScreen(order("recharge_gold_6"));
        click(screen, R.id.tv_pay_alipay);
        waitFor(() -> ShadowToast.showedToast("支付成功"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unpaidAlipayKeepsOrderOpen() {
        newUser();
        installAlipay();
        String orderid = order("recharge_gold_6");
        OrderPayActivity screen = payScreen(orderid);
        click(screen, R.id.tv_pay_alipay);
        waitFor(() -> ShadowToast.showedToast("支付失败，请重试"));
        assertFalse(screen.isFinishing());
        // After the failed payment, the order is still at status 0 on the server.
        assertEquals(0, serverOrder(orderid).getStatus());
    }

    @Test
    public void exchangeTakesCoinsForVip() {
        // recharge_gold_30 funds exactly the exchange's price, so the balance ends at 0 with VIP
        // granted.
        newUser("recharge_gold_30");
        CoinExchangeActivity screen = start(CoinExchangeActivity.class);
        row(screen, R.id.tv_tip, 0).findViewById(R.id.btn_download).performClick();
        // Accepts the exchange confirmation before the request goes out.
        Screens.confirm();
        waitFor(() -> ShadowToast.showedToast("兑换成功"));
        UserModel user = user();
        assertEquals(0, user.getCoin());
        assertTrue(user.isVip());
    }

    @Test
    public void exchangeWithTooFewCoinsChangesNothing() {
        newUser("recharge_gold_6");
        CoinExchangeActivity screen = start(CoinExchangeActivity.class);
        row(screen, R.id.tv_tip, 0).findViewById(R.id.btn_download).performClick();
        Screens.confirm();
        waitFor(() -> ShadowToast.showedToast("学习币不足"));
        UserModel user = user();
        // The 60 coins from recharge_gold_6 fall short, so both the balance and VIP stay as they
        // were.
        assertEquals(60, user.getCoin());
        assertFalse(user.isVip());
    }

    @Test
    public void vipPlanPageOrdersTheChosenPlan() {
        newUser();
        VipPurchasePage screen = start(VipPurchasePage.class);
        // The price line shows 18 for the default plan. Choosing row 1 changes it to 98, and the
        // order then created is 年度VIP.
        waitFor(() -> firstText(screen, m.query.R.id.center).equals("需支付18元，点击立即下单 >>"));
        row(screen, m.query.R.id.ucrop, 1).findViewById(R.id.tv_ok).performClick();
        assertEquals("需支付98元，点击立即下单 >>", firstText(screen, m.query.R.id.center));
        click(screen, m.query.R.id.center);
        Intent pay = waitNext(screen);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderModel order = serverOrder(pay.getStringExtra("KEY_ORDER_ID"));
        assertEquals(0, order.getStatus());
        assertEquals("年度VIP", order.getTitle());
    }

    @Test
    public void vipCheckoutPaysWithAlipay() {
        newUser();
        installAlipay();
        PayTask.setAnswerPaid(true);
        VipPurchaseActivity screen = start(VipPurchaseActivity.class);
        waitFor(() -> firstText(screen, m.query.R.id.center).equals("需支付18元，点击立即下单 >>"));
        // Clicking tv_orderid first changes the payment route. The last test skips it and gets the
        // no-WeChat dialog instead.
        click(screen, R.id.tv_orderid);
        click(screen, m.query.R.id.center);
        waitFor(() -> ShadowToast.showedToast("支付成功"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipCheckoutUnpaidClosesTheLoading() {
        newUser();
        installAlipay();
        VipPurchaseActivity screen = start(VipPurchaseActivity.class);
        waitFor(() -> firstText(screen, m.query.R.id.center).equals("需支付18元，点击立即下单 >>"));
        click(screen, R.id.tv_orderid);
        click(screen, m.query.R.id.center);
        waitFor(() -> ShadowToast.showedToast("支付失败，请重试"));
        // After the failure no dialog remains, so the loading dialog was dismissed.
        assertEquals(null, Screens.dialog());
    }

    @Test
    public void vipIntroVideoOpensFullScreen() {
        VipPurchaseActivity screen = start(VipPurchaseActivity.class);
        // Waits until the video box is shown before tapping the picture box.
        waitFor(() -> Screens.shown(screen, R.id.video_surface_box));
        click(screen, R.id.rl_pic_box);
        Intent video = waitNext(screen);
        assertEquals(app.settings.ApiHost.HOST + "/files/intro.mp4", video.getStringExtra("url"));
        VideoPlayActivity player = start(VideoPlayActivity.class, video);
        assertEquals("APP视频简介", Screens.text(player, R.id.title));
        assertFalse(player.isFinishing()); // a bad link closes it
    }

    @Test
    public void vipCheckoutWithoutWechatStopsBeforeOrdering() {
        newUser();
        VipPurchaseActivity screen = start(VipPurchaseActivity.class);
        waitFor(() -> firstText(screen, m.query.R.id.center).equals("需支付18元，点击立即下单 >>"));
        click(screen, m.query.R.id.center);
        // No WeChat is installed here, so checkout stops at an alert and the screen stays open.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到您没有安装微信，无法使用微信付款。", shadowOf(alert).getMessage().toString());
        assertFalse(screen.isFinishing());
    }
}

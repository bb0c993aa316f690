/*
 * Robolectric tests for the account-area screens: orders, own works, feedback, about and service
 * contact, sharing tasks, and settings. Each test sets up a user and some server state, through
 * the app's managers via call or directly on StubServer. It then starts a screen, clicks views by
 * id and checks shown text, toasts, started intents, or the state read back from the server. Some
 * tests set the system property sharesdk.share.done, and shareNothing clears it after every test.
 */
package com.mimevan.ppt.my;

import static com.mimevan.ppt.my.Ui.app;
import static com.mimevan.ppt.my.Ui.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.AboutActivity;
import com.mimevan.ppt.main.activity.CoinOrderActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.FeedbackActivity;
import com.mimevan.ppt.main.activity.LoginV1Activity;
import com.mimevan.ppt.main.activity.MyCreatorActivity;
import com.mimevan.ppt.main.activity.MyOrderActivity;
import com.mimevan.ppt.main.activity.SettingActivity;
import com.mimevan.ppt.model.response.OrderModel;
import com.mimevan.ppt.model.response.TaskModel;
import com.andview.refreshview.XRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/** Orders, works, feedback, about and service, share app, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: the order list shows three orders at once
public class MyScreensTest {

    @After
    public void shareNothing() {
        // System properties live for the whole JVM, so without this the share flag set by one test
        // would still be set in every later test.
        System.clearProperty("sharesdk.share.done");
    }

    static int status(String orderid) {
        // The stub keeps an order's status as 0 for unpaid, 1 for paid (markPaid) and -1 for
        // cancelled (cancel()).
        return call(cb -> app().getWalletManager().getOrderDetail(orderid, cb)).getData(OrderModel.class).getStatus();
    }

    /** The row of the order list showing this order id. */
    static View orderRow(MyOrderActivity screen, String orderid) {
        RecyclerView rv = screen.findViewById(R.id.rv_main);
        // Only rows attached to the RecyclerView are its children, so the loop below sees just the
        // rows on screen; the tall h2000dp screen keeps all three orders attached.
        Ui.waitFor(() -> Ui.find(rv, orderid) != null);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Ui.find(rv.getChildAt(i), orderid) != null) {
                return rv.getChildAt(i);
            }
        }
        // The id showed during the wait but is now in no attached row.
        throw new AssertionError(orderid);
    }

    static String statusText(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void ordersShowTheirStateAndCancelAnUnpaidOne() {
        Ui.newUser();
        String paid = Ui.order("recharge_gold_6");
        // start() returns the server that is already running; markPaid changes only an order whose
        // status is 0, setting it to 1 and adding the order's coins to the user.
        StubServer.start().markPaid(paid);
        String cancelled = Ui.order("recharge_gold_12");
        assertTrue(call(cb -> app().getWalletManager().cancelOrder(cancelled, cb)).isSuccess());
        String unpaid = Ui.order("recharge_gold_30");
        MyOrderActivity screen = Ui.start(MyOrderActivity.class);
        assertEquals("已支付", statusText(orderRow(screen, paid)));
        assertEquals("已取消", statusText(orderRow(screen, cancelled)));
        View row = orderRow(screen, unpaid);
        assertEquals("未支付", statusText(row));
        row.findViewById(R.id.tv_order_cancel).performClick();
        Ui.confirm();
        Ui.waitFor(() -> "已取消".equals(statusText(orderRow(screen, unpaid))));
        assertEquals(-1, status(unpaid));
    }

    @Test
    public void ordersPullToRefreshAgainAfterAFailedRefresh() {
        Ui.newUser();
        StubServer.stop(); // before the first load, so that no cached list answers for the server
        MyOrderActivity screen;
        XRefreshView pull;
        try {
            screen = Ui.start(MyOrderActivity.class);
            pull = screen.findViewById(R.id.rl_main);
            pull.startRefresh();
            Ui.settle(15, 50, 0);
        } finally {
            // This restarts the server even when starting the screen threw, so later tests do not
            // find it stopped.
            StubServer.start();
        }
        Ui.newUser(); // the restarted server knows no earlier user
        String unpaid = Ui.order("recharge_gold_6");
        // The screen's first load failed, so each poll starts another refresh until one lists the
        // new order.
        Ui.waitFor(() -> {
            pull.startRefresh();
            return Ui.find(screen.findViewById(R.id.rv_main), unpaid) != null;
        });
    }

    @Test
    public void unpaidOrderOpensPayment() {
        Ui.newUser();
        String unpaid = Ui.order("recharge_gold_6");
        MyOrderActivity screen = Ui.start(MyOrderActivity.class);
        orderRow(screen, unpaid).findViewById(R.id.tv_order_pay).performClick();
        Intent pay = Ui.next(screen);
        assertEquals(CoinOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen must get the same order id it will pay for.
        assertEquals(unpaid, pay.getStringExtra("KEY_ORDER_ID"));
    }

    /** The first post of the works list, once it shows. */
    static View work(MyCreatorActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_main);
        // The list fills asynchronously, so the first row holding an iv_action button is waited
        // for and then looked up again.
        Ui.waitFor(() -> firstWork(rv) != null);
        return firstWork(rv);
    }

    static View firstWork(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without an iv_action view are skipped.
            if (rv.getChildAt(i).findViewById(R.id.iv_action) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void myWorkIsMadePrivateAndSharedWithReward() {
        // The stub's ownPosts lists only articles whose author_id is the user's uid, so this test
        // needs an account that authors a seeded article.
        Ui.loginDemo();
        MyCreatorActivity screen = Ui.start(MyCreatorActivity.class);
        work(screen).findViewById(R.id.iv_action).performClick();
        Ui.tapInDialog("仅自己可见");
        // The iv_private icon is visible while the post is private and gone once it is public
        // again; each change follows a server reply, hence the polling.
        Ui.waitFor(() -> work(screen).findViewById(R.id.iv_private).getVisibility() == View.VISIBLE);
        work(screen).findViewById(R.id.iv_action).performClick();
        Ui.tapInDialog("公开");
        Ui.waitFor(() -> work(screen).findViewById(R.id.iv_private).getVisibility() == View.GONE);

        System.setProperty("sharesdk.share.done", "true");
        work(screen).findViewById(R.id.iv_action).performClick();
        Ui.tapInDialog("分享");
        // The reward is checked on the server: a daily task counts as finished once the stub has
        // stored uid:action for the current day.
        Ui.waitFor(() -> {
            List<TaskModel> daily = call(cb -> app().taskManager().loadDailyTasks(cb)).getData(List.class);
            return daily.stream().anyMatch(t -> t.getAction().equals("share_article") && t.isFinish());
        });
    }

    @Test
    public void feedbackIsSent() {
        Ui.newUser();
        FeedbackActivity screen = Ui.start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望多出PPT动画课程");
        Ui.tap(screen, "提交");
        Ui.waitToast("意见反馈成功，谢谢您的支持！");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestFeedbackIsSent() {
        // No user is created here; the stub's feedback route accepts a request without a token and
        // stores an empty uid.
        FeedbackActivity screen = Ui.start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("游客也想提建议");
        Ui.tap(screen, "提交");
        Ui.waitToast("意见反馈成功，谢谢您的支持！");
    }

    @Test
    public void blankFeedbackIsRefused() {
        Ui.newUser();
        FeedbackActivity screen = Ui.start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("  ");
        Ui.tap(screen, "提交");
        // The expected toast is not the stub's blank-content message, and the screen must stay
        // open.
        Ui.waitToast("请输入意见反馈内容");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aboutShowsServiceContactsAndCopiesEmail() {
        // The service contacts come from the app config, so it is loaded before the About screen
        // starts.
        call(cb -> app().appManager().loadConfig(cb));
        AboutActivity screen = Ui.start(AboutActivity.class);
        assertEquals("123456789", Ui.text(screen, R.id.tv_qq));
        screen.findViewById(R.id.rl_action_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void contactServiceOpensQqChat() {
        call(cb -> app().appManager().loadConfig(cb));
        AboutActivity screen = Ui.start(AboutActivity.class);
        screen.findViewById(R.id.rl_action_connect_qqkefu).performClick();
        // With no QQ package installed, the first click only shows this toast; after the package
        // is registered, the same click starts an intent whose URI carries the configured number.
        Ui.waitToast("您没有安装QQ应用，安装后才可以联系客服");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        screen.findViewById(R.id.rl_action_connect_qqkefu).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", Ui.next(screen).getData().toString());
    }

    @Test
    public void shareAppAndInviteFromTasks() {
        Ui.newUser();
        System.setProperty("sharesdk.share.done", "true");
        CoinTaskActivity screen = Ui.start(CoinTaskActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv_newuser_task);
        Ui.waitFor(() -> Ui.find(rv, "邀请好友") != null);
        for (String task : new String[]{"分享APP", "邀请好友"}) {
            View name = Ui.find(rv, task);
            ((View) name.getParent().getParent()).findViewById(R.id.btn_do).performClick(); // the task row
            Ui.waitToast("分享成功！");
        }
    }

    @Test
    public void settingsClearCacheAndSwitchVideoCache() throws Exception {
        Ui.newUser();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 200 × 1024 = 204800 bytes of junk, so the cache size shown before clearing must
            // differ from the size shown after.
            out.write(new byte[200 * 1024]);
        }
        SettingActivity screen = Ui.start(SettingActivity.class);
        String before = Ui.text(screen, R.id.tv_cache);
        screen.findViewById(R.id.rl_action_cache).performClick();
        Ui.confirm();
        assertFalse(junk.exists());
        assertFalse(before.equals(Ui.text(screen, R.id.tv_cache)));

        screen.findViewById(R.id.rl_action_switch_cache).performClick();
        Ui.tapInDialog("关闭");
        assertEquals("已关闭", Ui.text(screen, R.id.tv_switch_cache));
        assertFalse(app().storage().isCacheEnabled());

        Ui.appVersion("1.1"); // the server's current version (the manifest's 1.0 would be offered the update)
        screen.findViewById(R.id.rl_action_check_version).performClick();
        Ui.waitToast("已经是最新版本");
    }

    @Test
    public void logoutAndSwitchUser() {
        Ui.newUser();
        SettingActivity screen = Ui.start(SettingActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_user).getVisibility());
        screen.findViewById(R.id.rl_action_change_user).performClick();
        assertEquals(LoginV1Activity.class.getName(), Ui.next(screen).getComponent().getClassName());
        screen.findViewById(R.id.rl_action_logout).performClick();
        Ui.confirm();
        assertFalse(app().user().isLoggedIn());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_user).getVisibility());
        screen.findViewById(R.id.rl_action_logout).performClick();
        // Once logged out, the logout row starts no screen, so no intent is queued.
        assertNull(Ui.next(screen));
    }
}

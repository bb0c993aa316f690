/*
 * Drives group C services end to end against a StubServer that is started once for the class, each
 * test with its own MQManager and session service. call and alipay turn callback APIs into return
 * values. They store the first answer in an atomic slot and idle the main looper between short
 * sleeps until it arrives. signInNewUser makes a distinct account per call, so orders, finished
 * tasks and favorites on the shared server belong to one test.
 */
package groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.alipay.AlipayPayer;
import app.api.AccountApi;
import app.api.GradeApi;
import app.api.OrderApi;
import app.callback.ResponseCallback;
import app.model.Article;
import app.model.BannerItem;
import app.model.CourseArticle;
import app.model.IdRef;
import app.model.LockedArticle;
import app.model.NamedItem;
import app.model.OrderInfo;
import app.model.TaskItem;
import app.request.AppServices;
import app.request.ExportRequest;
import app.result.Result;
import app.service.DocumentService;
import app.service.FavoriteService;
import app.service.TipRepo;
import m.query.application.MQApplication;
import m.query.main.MQManager;
import server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Group C's services, through AppServices as the screens reach them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MQApplication.class)
public class ServicesTest {

    /**
     * Static, so one server serves every test in the class and keeps its data between them.
     */
    static final StubServer SERVER = StubServer.start();
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh manager and
     * session service.
     */
    final MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
    final AccountApi account = AppServices.get($).newSessionService();

    /** The first result the service delivers. */
    static Result call(Consumer<ResponseCallback> request) throws InterruptedException {
        AtomicReference<Result> got = new AtomicReference<>();
        // compareAndSet keeps the first result even if the service calls back more than once.
        request.accept(r -> got.compareAndSet(null, r));
        // At most 1000 rounds of 10 ms, about 10 s. If nothing arrives in that time, null is
        // returned.
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    void signInNewUser() throws InterruptedException {
        // nanoTime makes the address differ on every call, so each test registers a fresh account.
        String name = "c" + System.nanoTime() + "@test.example";
        assertTrue(call(cb -> account.register(name, "secret1", "secret1", "n", cb)).isSuccess());
        assertTrue(call(cb -> account.login(name, "secret1", cb)).isSuccess());
    }

    @Test
    public void loginChecksTheInputThenThePasswordAndKeepsTheSession() throws Exception {
        // Input checks answer before any password check: a malformed account and mismatched
        // passwords each fail with their own message.
        assertEquals("手机号或邮箱格式不正确", call(cb -> account.login("abc", "123456", cb)).getMessage());
        assertEquals("两次输入的密码不一致", call(cb -> account.register("a@b.example", "secret1", "secret2", "n", cb)).getMessage());
        Result wrong = call(cb -> account.login("13800000000", "badpass", cb));
        assertFalse(wrong.isSuccess());
        assertEquals("密码错误", wrong.getMessage());
        // A failed login leaves no session behind.
        assertFalse(account.isLoggedIn());

        assertTrue(call(cb -> account.login("13800000000", "123456", cb)).isSuccess());
        assertTrue(account.isLoggedIn());
        // The phone-number account is expected to have uid 1.
        assertEquals("1", account.getMembership().getUid());
    }

    @Test
    public void tasksNeedSignInAndPayOnce() throws Exception {
        GradeApi grades = AppServices.get($).newFeedService();
        // Signed out, even the basic grades fail.
        assertFalse(call(grades::loadBasicGrades).isSuccess());

        signInNewUser();
        // Right after sign-in, before the config is loaded, no store_grade task is listed.
        List<TaskItem> newcomer = call(grades::loadPremiumGrades).getData(List.class);
        for (TaskItem item : newcomer) {
            assertFalse("store grading is dropped without a config allowing it", item.getType().equals("store_grade"));
        }
        // Loading the config turns on store review, after which the same call keeps the
        // store_grade task.
        assertTrue(call(AppServices.get($).newAuthService()::loadConfig).isSuccess());
        assertTrue(AppServices.get($).newAuthService().getConfig().isSupportAppStoreReview());
        boolean kept = false;
        for (TaskItem item : (List<TaskItem>) call(grades::loadPremiumGrades).getData(List.class)) {
            kept |= item.getType().equals("store_grade");
        }
        assertTrue("kept once the config allows it", kept);
        assertTrue(call(cb -> grades.loadGradeByKey("sign_in", cb)).isSuccess());
        Thread.sleep(1100); // the HTTP layer answers the same GET from its cache for a second
        // The second completion of sign_in is refused with a done-before message, so its reward is
        // given only once.
        Result again = call(cb -> grades.loadGradeByKey("sign_in", cb));
        assertFalse(again.isSuccess());
        assertEquals("任务已经完成过了", again.getMessage());
    }

    @Test
    public void vipOrderIsUnpaidUntilPaidThenVipBannersGo() throws Exception {
        signInNewUser();
        OrderApi orders = AppServices.get($).newSettingsService();
        // An unknown package id is refused with a not-found message.
        assertEquals("充值套餐不存在", call(cb -> orders.createOrder("recharge_gold_999", cb)).getMessage());
        OrderInfo order = call(cb -> orders.placeOrder("vip_month", cb)).getData(OrderInfo.class);
        assertEquals(18, order.getPrice(), 0);
        // Before payment, two recommended banners are listed.
        assertEquals(2, call(AppServices.get($).newNotificationService()::loadRecommended).getData(List.class).size());

        // The test marks the order paid on the server directly. refreshMembership then reads the
        // VIP state into the session.
        SERVER.markPaid(order.getOrderId());
        assertTrue(call(account::refreshMembership).isSuccess());
        assertTrue(account.getMembership().isVip());
        List<BannerItem> banners = call(AppServices.get($).newNotificationService()::loadRecommended).getData(List.class);
        // Being VIP leaves one banner, the one whose url is task.
        assertEquals(1, banners.size());
        assertEquals("task", banners.get(0).getUrl());
    }

    @Test
    public void courseAndTipCarryTheirUnlockPriceAndLockedVideo() throws Exception {
        // Without sign-in, course 10 reports that it needs buying, with an extend count of 200.
        CourseArticle course = call(cb -> AppServices.get($).newPaymentService().requestTask("10", true, cb)).getData(CourseArticle.class);
        assertTrue(course.isNeedBuy());
        assertEquals(200, course.getExtendCount());
        signInNewUser();
        // A new user has no balance, so unlocking course 10 is refused for balance.
        assertTrue(call(cb -> AppServices.get($).newSettingsService().unlock("10", cb)).isBalanceNotEnough());

        LockedArticle locked = call(cb -> TipRepo.create($).load("3", cb)).getData(LockedArticle.class);
        // Tip 3 carries a locked count of 100 with the flag off. Tip 4 has the flag on, and its
        // locked text holds a video path.
        assertFalse(locked.isLockedFlag());
        assertEquals(100, locked.getLockedCount());
        LockedArticle free = call(cb -> TipRepo.create($).load("4", cb)).getData(LockedArticle.class);
        assertTrue(free.isLockedFlag());
        assertTrue(free.getLockedText().endsWith("/video/4.mp4"));
    }

    /** The payment outcome: 1 paid, 0 failed, -1 cancelled. */
    int alipay(String orderId) throws InterruptedException {
        // Polls like call, with the same 10 s limit, for the status the payer reports.
        AtomicReference<Integer> got = new AtomicReference<>();
        AlipayPayer payer = new AlipayPayer($);
        payer.setOrderId(orderId);
        // Only the status is kept; the answer argument is ignored.
        payer.pay((status, answer) -> got.set(status));
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSaysPaid() throws Exception {
        signInNewUser();
        String orderId = call(cb -> AppServices.get($).newSettingsService().placeOrder("vip_year", cb)).getData(OrderInfo.class).getOrderId();
        assertEquals(0, alipay(orderId));
        // An unknown order is also reported as 0, failed.
        assertEquals(0, alipay("no-such-order"));
        // Switches the payment answer to paid. The finally block switches it back so later tests
        // see unpaid again.
        PayTask.setAnswerPaid(true);
        try {
            assertEquals(1, alipay(orderId));
        } finally {
            PayTask.setAnswerPaid(false);
        }
    }

    @Test
    public void collectThenUncollectAPost() throws Exception {
        signInNewUser();
        FavoriteService favorites = AppServices.get($).newProfileService();
        // Parsed from JSON, so the article has only id 1 set.
        Article article = new MQManager(RuntimeEnvironment.getApplication()).util().json().parse(Article.class, "{\"id\":\"1\"}");
        assertTrue(call(cb -> favorites.fetchPostOf(article, cb)).isSuccess());
        assertTrue(call(cb -> favorites.removeFavorite("1", cb)).isSuccess());
        // Removing a second time reports that nothing is collected.
        assertEquals("还没有收藏", call(cb -> favorites.removeFavorite("1", cb)).getMessage());
    }

    @Test
    public void documentUploadChecksNameAndTypeThenKeepsTheFile() throws Exception {
        DocumentService docs = DocumentService.create($);
        ExportRequest request = new ExportRequest($);
        request.setType("XLSX");
        // The name is checked first: with no name set, the type is never examined.
        assertEquals("请输入名称", call(cb -> docs.upload(request, cb)).getMessage());
        request.setName("report");
        request.setType("txt");
        // With a name set and type txt, the type check fails.
        assertEquals("无法识别文件类型", call(cb -> docs.upload(request, cb)).getMessage());

        // Both checks answered before sign-in; the stored upload is made signed in.
        signInNewUser();
        request.setType("xlsx");
        request.setContent("AA==");
        IdRef id = call(cb -> docs.upload(request, cb)).getData(IdRef.class);
        // The returned id reads back the stored document under the name it was given.
        assertEquals("report", call(cb -> docs.loadDetail(id.getId(), false, cb)).getData(NamedItem.class).getName());
    }
}

/*
 * Robolectric tests for the lesson player, unlocking a lesson with coins, the course page and its
 * item page. Each test opens a screen with its id extra through GroupC, waits on the main looper
 * for the stub server's lesson data, then taps views and checks what shows or which screen starts
 * next. Tests that sign in leave the account in the store until the @After step clears it, so the
 * guest tests that follow see no account.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mimevan.ppt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.CourseArticle;
import app.request.AppServices;
import m.query.main.MQManager;

/** Lesson player, unlock with coins, the course page and the item page (group C screens). */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {
    MQManager $ = GroupC.manager();

    @After
    public void signOut() {
        // Clears the account so that tests run without signing in see the screens as a guest.
        AppServices.get($).accountStore().clear();
    }

    @Test
    public void paidLessonIsUnlockedWithCoins() throws Exception {
        GroupC.signIn($);
        GroupC.buyCoins($, "recharge_gold_30");
        LessonVideoActivity screen = GroupC.open(LessonVideoActivity.class, GroupC.intent(LessonVideoActivity.class).putExtra("KEY_LESSON_ID", "10"));
        // The unlock label with the price appears once the lesson has loaded and is still locked.
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.check).equals("200 学习币解锁课程"));
        // While the lesson is locked, the unlock button is hidden.
        assertFalse(GroupC.shown(screen, R.id.btn_unlock));

        Thread.sleep(1100); // the HTTP cache keeps an answer for a second: the reload after paying asks anew
        screen.findViewById(R.id.check).performClick();
        // Confirms the dialog raised by the tap; the screen then reloads the lesson as bought.
        GroupC.confirm();
        GroupC.waitUntil(() -> GroupC.shown(screen, R.id.btn_unlock));
        // Once unlocked, the button and the price label swap visibility.
        assertFalse(GroupC.shown(screen, R.id.check));
    }

    @Test
    public void playerHeadsTheTabsAndEachChapterTitleHeadsItsItems() throws Exception {
        LessonVideoActivity screen = GroupC.open(LessonVideoActivity.class, GroupC.intent(LessonVideoActivity.class).putExtra("KEY_LESSON_ID", "10"));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.check).length() > 0);
        // The player sits inside the header view, so it scrolls away with the header above the
        // tabs.
        assertSame(screen.findViewById(R.id.user), screen.findViewById(R.id.rl_next_button).getParent()); // scrolls away above the tabs

        ((View) GroupC.find(screen, "目录").getParent()).performClick();
        GroupC.waitFor("the outline", 150, 40, 100, () -> screen.findViewById(R.id.tv_lesson_session_name) != null); // frames lay it out
        View title = screen.findViewById(R.id.tv_lesson_session_name);
        ViewGroup chapter = (ViewGroup) title.getParent();
        // Within one chapter, the title's child index comes before the item's.
        assertTrue(chapter.indexOfChild(title) < chapter.indexOfChild(chapter.findViewById(R.id.tv_update_time)));
    }

    @Test
    public void unlockWithTooFewCoinsOffersRecharge() throws Exception {
        GroupC.signIn($);
        LessonActivity screen = GroupC.open(LessonActivity.class, GroupC.intent(LessonActivity.class).putExtra("id", "10"));
        // No coins were bought, so the same price label shows here with an empty balance.
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.check).equals("200 学习币解锁课程"));

        screen.findViewById(R.id.check).performClick();
        GroupC.confirm();
        // Confirming with too few coins raises a dialog with the shortage message, and the lesson
        // stays locked.
        GroupC.waitUntil(() -> "学习币不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(GroupC.shown(screen, R.id.check));
    }

    @Test
    public void helpShowsTheServiceContactsOfTheConfigLoadedAtStart() throws Exception {
        LessonActivity screen = GroupC.open(LessonActivity.class, GroupC.intent(LessonActivity.class).putExtra("id", "10"));
        // The help screen reads the config loaded when the course opened, so the test waits for it
        // before tapping.
        GroupC.waitUntil(() -> AppServices.get($).newAuthService().getConfig() != null);
        screen.findViewById(R.id.recyclerView).performClick(); // the help button
        // The started intent is opened as its own screen so that its text views can be read.
        ContactServiceActivity help = GroupC.open(ContactServiceActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("123456789", GroupC.text(help, R.id.tv_qq));
        // Both contacts come from the same config.
        assertEquals("kefu_example", GroupC.text(help, R.id.tv_weixin));
    }

    @Test
    public void textCourseOpensFromTheListAndItsItemShowsItsText() throws Exception {
        ArticleListActivity2 list = GroupC.open(ArticleListActivity2.class, GroupC.intent(ArticleListActivity2.class)); // category 13
        GroupC.waitUntil(() -> GroupC.find(list, "PPT图文小课") != null);
        ((View) GroupC.find(list, "PPT图文小课").getParent().getParent()).performClick(); // the row
        // The row's click started the course page; its intent is replayed to open it.
        LessonActivity course = GroupC.open(LessonActivity.class, shadowOf(list).getNextStartedActivity());
        GroupC.waitUntil(() -> GroupC.text(course, R.id.tv_lesson_detail_title).equals("PPT图文小课"));

        course.findViewById(R.id.tv_musicTime).performClick(); // 继续学习: the first item
        LessonOutlineActivity item = GroupC.open(LessonOutlineActivity.class, shadowOf(course).getNextStartedActivity());
        // The text web view is added only once the item has loaded.
        GroupC.waitUntil(() -> item.findViewById(R.id.wv_welesson_text) != null);
        assertEquals("1.1 设置页面大小", GroupC.text(item, R.id.tv_title));
        // The item's text is given to the web view as HTML.
        assertTrue(shadowOf((WebView) item.findViewById(R.id.wv_welesson_text)).getLastLoadDataWithBaseURL().data.contains("设计 → 幻灯片大小，选16:9宽屏。"));
    }

    @Test
    public void itemPageShowsTheChosenItem() throws Exception {
        // The course is fetched directly and passed as the model extra, so the item page needs no
        // list screen before it.
        CourseArticle course = GroupC.callWordHalf(cb -> AppServices.get($).newPaymentService().requestTask("11", false, cb)).getData(CourseArticle.class);
        LessonOutlineActivity screen = GroupC.open(LessonOutlineActivity.class, GroupC.intent(LessonOutlineActivity.class)
                .putExtra("model", course).putExtra("session", 1).putExtra("item", 1));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_title).equals("1.1 进入动画"));
    }
}

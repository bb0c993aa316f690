/*
 * Exercises the lesson player on the seed's paid lesson 10 and free lesson 11. The tests cover the
 * detail labels, the outline, locked and free items, unlocking with coins or being refused, the
 * speed control, the courseware link, resuming saved history, and collecting. Most tests open a
 * lesson through Lessons.openLesson, which first clears the Realm play history so the player
 * starts on a first visit. The tests then drive taps and dialogs and check the player's URL, the
 * Realm history and server-side counts. Where one test repeats a GET the app has just made, it
 * sleeps past the app's one-second HTTP cache.
 */
package com.mimevan.ppt.lesson;

import static com.mimevan.ppt.lesson.Lessons.dialogMessage;
import static com.mimevan.ppt.lesson.Lessons.find;
import static com.mimevan.ppt.lesson.Lessons.press;
import static com.mimevan.ppt.lesson.Lessons.shown;
import static com.mimevan.ppt.lesson.Lessons.tap;
import static com.mimevan.ppt.lesson.Lessons.text;
import static com.mimevan.ppt.lesson.Lessons.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;

import m.query.main.MQManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.request.AppServices;

/** The lesson player on the seed's paid lesson 10 and free lesson 11. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayerTest {

    /**
     * The Jzvd view exposes url, state, startButton and textureViewContainer directly, and the
     * tests read them.
     */
    static Jzvd player(LessonPlayerActivity a) {
        return a.findViewById(R.id.player_main);
    }

    /**
     * Opens the outline tab and waits until its first item is listed, so later taps find the
     * items.
     */
    static void showOutline(LessonPlayerActivity a) {
        tap(a, "目录");
        waitUntil(() -> find(a, "1.1 认识界面") != null);
    }

    /**
     * This returns the most recent AlertDialog, whichever action raised it.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void guestPlaysTheFreeItemFromTheOutline() throws InterruptedException {
        // The view count is read before opening, so the later wait can expect exactly one more
        // hit.
        int hits = Lessons.hits("10");
        LessonPlayerActivity a = Lessons.openLesson("10");
        assertEquals("PPT从入门到精通", text(a, R.id.tv_lesson_detail_title));
        assertEquals("共4节课", text(a, R.id.tv_lesson_detail_count));
        // On first open the unlock button shows the price of 200 coins.
        assertEquals("200 学习币解锁课程", text(a, R.id.btn_unlock));
        assertTrue(shown(a, R.id.btn_unlock));

        showOutline(a);
        Thread.sleep(1100); // the app's HTTP layer answers the same GET (a view report too) from its cache for a second
        tap(a, "1.1 认识界面");

        // The free item 1.1 plays at once, even for a guest.
        assertTrue(player(a).url.endsWith("/video/1001.mp4"));
        waitUntil(() -> Lessons.hits("10") == hits + 1);
        LessonPlayHistoryModel history = LessonPlayHistoryModel.get("10");
        // Item 1.1 is stored as session 1, item 1, with the title without its number.
        assertEquals(1, history.getSession());
        assertEquals(1, history.getItem());
        assertEquals("认识界面", history.getItemTitle());
    }

    @Test
    public void tapOnThePlayingVideoShowsTheSpeedButtonAgain() {
        // Giving every video a 60-second duration lets the shadow media player reach the playing
        // state.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        LessonPlayerActivity a = Lessons.openLesson("11");
        Jzvd player = player(a);
        player.startButton.performClick();
        waitUntil(() -> player.state == Jzvd.STATE_PLAYING);
        // After 3 idle seconds of playback the speed button has hidden itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(a.findViewById(R.id.tv_speed).isShown());

        player.textureViewContainer.performClick();
        assertTrue(a.findViewById(R.id.tv_speed).isShown());
        a.findViewById(R.id.tv_speed).performClick();
        // The speed choices appear in a popup window, not in the activity's own views.
        View choices = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        Lessons.find(choices, "1.5X").performClick();
        assertEquals("1.5X", text(a, R.id.tv_speed));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(a.findViewById(R.id.tv_speed).isShown());
    }

    @Test
    public void lockedItemAsksToUnlockAndKeepsThePlayer() {
        LessonPlayerActivity a = Lessons.openLesson("10");
        showOutline(a);
        tap(a, "1.2 新建与保存");

        assertEquals("本节课需要解锁后才可以继续观看，是否要解锁？", dialogMessage());
        // A locked item leaves the player's URL unchanged, and no item is recorded in history.
        assertFalse(player(a).url.endsWith("/video/1002.mp4"));
        assertEquals(0, LessonPlayHistoryModel.get("10").getItem());
    }

    @Test
    public void unlockSpendsCoinsAndOpensTheLesson() throws InterruptedException {
        // recharge_gold_30 gives this account 300 coins, so the 200-coin unlock leaves 300 - 200 =
        // 100.
        MQManager $ = Lessons.newUser("recharge_gold_30");
        LessonPlayerActivity a = Lessons.openLesson("10");
        Thread.sleep(1100); // the app's HTTP layer answers the same GET from its cache for a second
        a.findViewById(R.id.btn_unlock).performClick();
        assertEquals("确定要消耗200学习币解锁课程吗？", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);

        // The unlock button hides once the unlock reply arrives, and the download button shows in
        // its place.
        waitUntil(() -> !shown(a, R.id.btn_unlock));
        assertTrue(shown(a, R.id.btn_download));
        assertEquals(100, Lessons.coins($));
        showOutline(a);
        tap(a, "1.2 新建与保存");
        assertTrue(player(a).url.endsWith("/video/1002.mp4"));
    }

    @Test
    public void tooFewCoinsOfferVipAndRecharge() {
        MQManager $ = Lessons.newUser(null);
        LessonPlayerActivity a = Lessons.openLesson("10");
        a.findViewById(R.id.btn_unlock).performClick();
        // Confirming with 0 coins sends the unlock, and the server refuses it.
        press(AlertDialog.BUTTON_POSITIVE);

        waitUntil(() -> "学习币不足".equals(dialogMessage()));
        assertEquals("去开通VIP", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("去充值学习币", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shown(a, R.id.btn_unlock));
        // The refused unlock leaves the balance at 0.
        assertEquals(0, Lessons.coins($));
    }

    @Test
    public void coursewareLinkIsCopiedAndSentToQq() {
        LessonPlayerActivity a = Lessons.openLesson("10");
        // The link is copied to the clipboard first, and the dialog then offers to send it on.
        a.findViewById(R.id.iv_download_lesson_file).performClick();

        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link.endsWith("/files/ppt-course.zip"));
        assertEquals("配套课件下载地址已经复制，您现在要发送到QQ吗？", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);

        Intent sent = shadowOf(a).getNextStartedActivity();
        // Confirming starts an explicit intent to the messaging app's package, with the link as
        // EXTRA_TEXT.
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedHistoryResumesItsItem() {
        MQManager $ = Lessons.newUser("recharge_gold_30");
        // The lesson is unlocked before opening, so the saved item is not locked.
        Lessons.callOk(cb -> AppServices.get($).getWalletManager().unlockLesson("10", cb));
        // History is cleared, and then a single record is saved for lesson 10.
        Lessons.clearHistory();
        LessonPlayHistoryModel saved = new LessonPlayHistoryModel();
        saved.setId("10");
        saved.setSession(2);
        saved.setItem(1);
        // The saved history points at session 2, item 1.
        LessonPlayHistoryModel.add(saved);

        // open is used instead of openLesson here, because openLesson would delete the record just
        // saved.
        LessonPlayerActivity a = Lessons.open("10");

        // Session 2, item 1 maps to /video/1003.mp4, which shows the player resumed there rather
        // than at the first item.
        waitUntil(() -> player(a).url.endsWith("/video/1003.mp4"));
    }

    @Test
    public void collectAndUncollect() {
        MQManager $ = Lessons.newUser(null);
        LessonPlayerActivity a = Lessons.openLesson("11");
        // The favorites list asks for one page of 10. A fresh account's list holds only what this
        // test adds.
        String favorites = "/api/user/favorites?page=1&size=10&token=" + Lessons.token($);
        // The star is looked up inside the footer, since the tap target ll_collect and the star
        // are separate views.
        ImageView star = a.findViewById(R.id.rl_lesson_footer).findViewById(R.id.iv_lesson_detail_collect);

        a.findViewById(R.id.ll_collect).performClick();
        // The star's state is read from the resource its drawable was created from, which is full
        // when collected.
        waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_star_collect_full);
        JsonArray list = Lessons.http(favorites, null).getAsJsonArray("data");
        assertEquals("11", list.get(0).getAsJsonObject().get("post_id").getAsString());

        a.findViewById(R.id.ll_collect).performClick();
        waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_star_collect);
        // The second tap removes the favorite, so the server's list is empty again.
        assertEquals(0, Lessons.http(favorites, null).getAsJsonArray("data").size());
    }
}

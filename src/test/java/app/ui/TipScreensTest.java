/*
 * Robolectric tests for the tip detail page, the share-to-unlock progress screen and the
 * full-screen video screen. Tip tests sign in a fresh account, open the page for a tip id, and
 * wait until tipInfo is filled from the stub server's answer. Unlocking, collecting and sharing
 * then change that object or start the share screen. The @After step clears the account store
 * between tests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimevan.ppt.R;
import com.mimevan.word.main.widget.MQVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.request.AppServices;
import m.query.main.MQManager;

/** Tip video unlocked with coins or by share (share-to-unlock progress), collect, full-screen video (group C screens). */
@RunWith(RobolectricTestRunner.class)
public class TipScreensTest {
    MQManager $ = GroupC.manager();

    @After
    public void signOut() {
        AppServices.get($).accountStore().clear();
    }

    @Test
    public void lockedTipIsUnlockedWithCoins() throws Exception {
        GroupC.signIn($);
        // A smaller recharge than in the lesson tests, which must still cover this tip's price.
        GroupC.buyCoins($, "recharge_gold_12");
        TipDetailPage screen = GroupC.open(TipDetailPage.class, GroupC.intent(TipDetailPage.class).putExtra("id", "3"));
        // tipInfo is set only when the server's answer has arrived, so it is the signal that the
        // page has loaded.
        GroupC.waitUntil(() -> screen.tipInfo != null);
        assertEquals("一键对齐多个形状", GroupC.text(screen, R.id.tv_title));
        // The flag is false before the unlock and must turn true after it.
        assertFalse(screen.tipInfo.isLockedFlag());

        Thread.sleep(1100); // the HTTP cache keeps an answer for a second: the reload after paying asks anew
        screen.showUnlockDialog();
        GroupC.confirm();
        // After the confirm, the page reloads the tip, and the wait passes once the reloaded flag
        // is true.
        GroupC.waitUntil(() -> screen.tipInfo.isLockedFlag());
    }

    @Test
    public void tipIsCollectedThenUncollected() throws Exception {
        GroupC.signIn($);
        TipDetailPage screen = GroupC.open(TipDetailPage.class, GroupC.intent(TipDetailPage.class).putExtra("id", "4"));
        GroupC.waitUntil(() -> screen.tipInfo != null);
        assertFalse(screen.tipInfo.isCollected());

        // The same view toggles collecting; each wait covers the server round trip before the next
        // tap.
        screen.findViewById(R.id.longImg).performClick();
        GroupC.waitUntil(() -> screen.tipInfo.isCollected());
        screen.findViewById(R.id.longImg).performClick();
        GroupC.waitUntil(() -> !screen.tipInfo.isCollected());
    }

    @Test
    public void aTipOfferingShareUnlockOpensTheShareProgress() throws Exception {
        GroupC.signIn($);
        TipDetailPage screen = GroupC.open(TipDetailPage.class, GroupC.intent(TipDetailPage.class).putExtra("id", "3"));
        GroupC.waitUntil(() -> screen.tipInfo != null);
        screen.showUnlockDialog();
        GroupC.press(android.app.AlertDialog.BUTTON_NEGATIVE); // 分享免费解锁
        // Pressing the share choice starts the share progress screen directly, with no server
        // round trip.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareUnlockActivity.class.getName(), next.getComponent().getClassName());
        // The tip id travels as an int extra named "post_id".
        assertEquals(3, next.getIntExtra("post_id", 0));
    }

    @Test
    public void shareProgressShowsNoClicksYet() throws Exception {
        GroupC.signIn($);
        ShareUnlockActivity screen = GroupC.open(ShareUnlockActivity.class, GroupC.intent(ShareUnlockActivity.class).putExtra("post_id", 3));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_share_info).length() > 0);
        // With no clicks on the share yet, the progress text begins with this message.
        assertTrue(GroupC.text(screen, R.id.tv_share_info).startsWith("分享进度：还没有朋友点击你的分享哦"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start: the share image is decoded for real
    public void shareWithTheTipImageEndsOnCancelled() throws Exception {
        // Binds the manifest's services as LaunchApp's start does, so that bindService calls made
        // while sharing reach real binders.
        com.mimevan.ppt.LaunchApp.bindServices();
        GroupC.signIn($);
        ShareUnlockActivity screen = GroupC.open(ShareUnlockActivity.class, GroupC.intent(ShareUnlockActivity.class).putExtra("post_id", 3));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_share_info).length() > 0);
        screen.findViewById(R.id.btn_regist).performClick(); // 立即分享: the share image is downloaded and decoded first
        // Waits longer than waitUntil does, polling for the toast that the share flow shows when
        // it ends cancelled.
        GroupC.waitFor("share", 400, 50, 50, () -> "取消分享".equals(GroupC.latestToast())); // the download's clock moves on
    }

    @Test
    public void fullScreenVideoPlaysAnHttpUrlOnly() throws Exception {
        // The URL points at the local stub server over HTTP, which the screen accepts.
        String url = "http://127.0.0.1:18080/video/3.mp4";
        VideoPlayActivity screen = GroupC.open(VideoPlayActivity.class, GroupC.intent(VideoPlayActivity.class)
                .putExtra("url", url).putExtra("title", "对齐"));
        // The player is found by the rl_next_button id, and its url and title fields hold the
        // extras.
        MQVideoPlayer player = screen.findViewById(R.id.rl_next_button);
        assertEquals(url, player.url);
        assertEquals("对齐", player.title);
        android.view.View box = screen.findViewById(R.id.video_surface_box); // the player fills the screen below the status bar
        // The player's height equals that view's height minus the box's top padding, the room left
        // below the status bar.
        assertEquals(screen.findViewById(R.id.duration_progressbar).getHeight() - box.getPaddingTop(), player.getHeight());

        VideoPlayActivity bad = GroupC.open(VideoPlayActivity.class, GroupC.intent(VideoPlayActivity.class).putExtra("url", "file:///x.mp4"));
        // A file URL is refused: the screen finishes at once.
        assertTrue(bad.isFinishing());
    }
}

/*
 * Robolectric tests of the profile tab inside MainTabActivity, for a logged-in user and for a
 * guest. myTab starts the tab activity, waits for the tab label and clicks the label's parent to
 * switch tabs. Each test then waits on texts that arrive by separate requests and checks which
 * entries start another screen.
 */
package com.mimevan.ppt.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.FeedbackActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my tab: profile header and counters, entries, and the guest state. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    static MainTabActivity myTab() {
        MainTabActivity screen = Ui.start(MainTabActivity.class);
        Ui.waitFor(() -> Ui.find(screen.getWindow().getDecorView(), "我的") != null);
        ((View) Ui.find(screen.getWindow().getDecorView(), "我的").getParent()).performClick();
        return screen;
    }

    @Test
    public void loggedInShowsProfileAndOpensTasks() {
        Ui.newUser();
        // Recharging the 6 package gives 60 coins, which the header shows once the user info has
        // loaded.
        Ui.recharge("recharge_gold_6");
        MainTabActivity screen = myTab();
        Ui.waitFor(() -> Ui.text(screen, R.id.tv_my_gold).equals("60"));
        assertEquals("新用户", Ui.text(screen, R.id.tv_user_name));
        Ui.waitFor(() -> Ui.text(screen, R.id.tv_my_post).equals("0")); // the counters come by a request of their own
        Ui.waitFor(() -> screen.findViewById(R.id.vip_image).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.rl_action_task).performClick();
        assertEquals(CoinTaskActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
    }

    @Test
    public void guestSeesLoginPromptAndOnlyOpenEntries() {
        Ui.newUser();
        // Registers and then logs out, so the tab is shown to a guest on a device that has already
        // had an account.
        Ui.app().user().logout();
        MainTabActivity screen = myTab();
        Ui.waitFor(() -> Ui.text(screen, R.id.tv_user_name).equals("点击登录/注册"));
        // Drains the intents started while the tab opened, so the checks below see only what the
        // clicks start.
        while (Ui.next(screen) != null) {
            continue;
        }
        screen.findViewById(R.id.rl_action_task).performClick();
        // Tasks need an account, so a guest's tap opens nothing, while feedback stays open to
        // guests.
        assertNull(Ui.next(screen));
        screen.findViewById(R.id.rl_action_fankui).performClick();
        assertEquals(FeedbackActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
    }
}

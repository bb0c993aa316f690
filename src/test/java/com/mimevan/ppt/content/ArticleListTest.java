/*
 * Tests the article list of category 63 and what tapping a row does. A plain item opens its detail
 * screen with its id. A VIP item only toasts for a guest and offers the VIP exchange to a
 * logged-in non-VIP. openCategory63 keeps the screen and its RecyclerView in fields, and every
 * test calls it first.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.ArticleListActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.TaoDetailActivity;

import m.query.main.optimize.MQRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The article list of a category, and its VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    private ArticleListActivity list;
    private RecyclerView rows;

    private void openCategory63() {
        // The extras type -1, cate "63" and title choose what the screen loads and shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("type", -1).putExtra("cate", "63").putExtra("title", "推荐文章");
        list = Screens.open(ArticleListActivity.class, intent);
        rows = list.findViewById(R.id.rv_list);
        // Waits until the adapter holds at least two rows, as the tests tap two different items.
        Screens.waitFor("list loaded", () -> ((MQRecyclerViewAdapter<?, ?>) rows.getAdapter()).getDataSize() >= 2);
    }

    @Test
    public void listsTheCategoryAndOpensAnItem() {
        openCategory63();
        assertNotNull(Screens.row(rows, "三步选出好配色"));

        // Clicks the rl_item view inside the row that shows this text.
        Screens.tapInRow(rows, "无线演示笔", R.id.rl_item);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TaoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The item's id travels as a string extra.
        assertEquals("30", next.getStringExtra("KEY_ID"));
    }

    @Test
    public void vipItemForAGuestOnlyToasts() {
        openCategory63();
        Screens.tapInRow(rows, "三步选出好配色", R.id.rl_item);
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void vipItemForANonVipOffersTheVipExchange() {
        openCategory63();
        // The login comes after the list is open, so the tap must see the user as of that moment.
        Screens.login(list, Screens.newUser(0));
        Screens.tapInRow(rows, "三步选出好配色", R.id.rl_item);
        assertNull(shadowOf(list).getNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the click's work finish before the started activity is read.
        Screens.settle();
        assertEquals(CoinChangeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}

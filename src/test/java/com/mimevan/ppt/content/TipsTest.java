/*
 * Covers the tips tab's cards and a tip's detail screen under Robolectric. Collecting a tip is
 * checked on the server rather than on screen. collected asks the favorites endpoint with the
 * account's token and looks for the post id in the returned data. Each test waits for that after
 * its collect tap. The card test opens the detail from the card's intent, which carries the tip
 * model. The detail test opens it from a bare id, so the screen must load the content itself.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.JiqiaoDetailActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.adapter.JiqiaoAdapter;
import com.mimevan.ppt.model.response.ArticleModel;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tips cards, a tip's detail; both collect the tip on the server. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only the first page of 20 favorites is searched. The match is on the quoted post_id text, so
     * looking for "3" does not match a stored "30".
     */
    private static boolean collected(String account, String postId) {
        return Screens.get("/api/user/favorites?page=1&size=20&token=" + Screens.token(account)).get("data").toString()
                .contains("\"post_id\":\"" + postId + "\"");
    }

    @Test
    public void cardsShowTipsAndCollectTheTopOne() {
        String account = Screens.newUser(0);
        Screens.login(app, account);
        MainTabActivity main = Screens.open(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        Screens.waitFor("card", () -> Screens.find(main, "一键对齐多个形状") != null);

        ((android.view.View) Screens.find(main, "一键对齐多个形状").getParent().getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JiqiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", ((ArticleModel) next.getSerializableExtra("model")).getId());

        // R.id.iv_collection on the main screen acts on the card on top, which is tip 3 here.
        main.findViewById(R.id.iv_collection).performClick();
        Screens.waitFor("collected", () -> collected(account, "3"));

        JiqiaoDetailActivity detail = Screens.open(JiqiaoDetailActivity.class, next); // shows the card's tip as it came in the list
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data.contains("选中形状，排列 → 对齐。"));
    }

    @Test
    public void aCardShowsTheStarOfItsOwnTip() {
        // No server is used here. The first model is marked collected and the second is left as
        // constructed. One view holder is then bound to both in turn, the way a recycled card
        // would be.
        ArticleModel collectedTip = new ArticleModel(new MQManager(app));
        collectedTip.setCollected(true);
        JiqiaoAdapter adapter = new JiqiaoAdapter(app, Arrays.asList(collectedTip, new ArticleModel(new MQManager(app))));
        JiqiaoAdapter.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView star = card.itemView.findViewById(R.id.iv_collect);
        adapter.onBindViewHolder(card, 0);
        // The star must show the full icon for the collected tip. On rebinding it must switch back
        // to the plain icon rather than keep the earlier drawable.
        assertEquals(R.mipmap.icon_star_collect_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        adapter.onBindViewHolder(card, 1); // the card recycled for a tip not collected
        assertEquals(R.mipmap.icon_star_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void swipingPastTheFirstPageBringsTheNextTips() {
        MainTabActivity main = Screens.open(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(2);
        Screens.waitFor("card", () -> Screens.find(main, "一键对齐多个形状") != null);
        // Ten swipes from the first card leave the 11th tip, the first one of the second page, on
        // top.
        for (int i = 0; i < 10; i++) { // a page is 10 cards; the next page loads when 3 are left
            Screens.swipeLeft(main.findViewById(R.id.cv_main));
            Screens.settle();
        }
        Screens.waitFor("the 11th tip on top", () -> Screens.find(main.findViewById(R.id.cv_main), "合并形状做镂空") != null);
    }

    @Test
    public void detailShowsTheTipAndCollectsIt() {
        String account = Screens.newUser(0);
        Screens.login(app, account);
        // Only the id 3 extra is passed. The detail must fetch the tip before loadDataWithBaseURL
        // is called on the web view, and the test waits for that call.
        JiqiaoDetailActivity detail = Screens.open(JiqiaoDetailActivity.class, new Intent(app, JiqiaoDetailActivity.class).putExtra("id", "3"));
        WebView web = detail.findViewById(R.id.wv_article_detail);
        Screens.waitFor("content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("选中形状，排列 → 对齐。"));

        detail.findViewById(R.id.iv_collection).performClick();
        Screens.waitFor("collected", () -> collected(account, "3"));
    }
}

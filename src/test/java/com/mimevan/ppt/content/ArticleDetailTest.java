/*
 * Opens article 1 on the detail screen against the stub server. It checks the title and author,
 * and that the server's post_hits for the article rises by one. It also checks that a cancelled
 * share leaves a new user's coins at 0.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reading an article counts a view on the server; a share not done pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Reads the hit count straight from the server's article API, outside the app.
     */
    private static int hits() {
        return Screens.get("/api/portal/article?id=1&version=1&machine=t").getAsJsonObject("data").get("post_hits").getAsInt();
    }

    @Test
    public void showsTheArticleAndCountsTheView() {
        // Compared with the count before, since other tests view the same article.
        int before = hits();
        ArticleDetailActivity detail = Screens.open(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("KEY_ID", "1"));
        TextView title = detail.findViewById(R.id.tv_title);
        Screens.waitFor("title", () -> "PPT排版的四个原则".contentEquals(title.getText()));
        assertEquals("编辑部", ((TextView) detail.findViewById(R.id.tv_author_nickname)).getText().toString());
        // The count is polled until it is exactly one higher, so a double count also fails.
        Screens.waitFor("view counted", () -> hits() == before + 1);
    }

    @Test
    public void aShareNotDoneEarnsNoCoins() {
        // The test expects this fresh account to hold 0 coins at the end.
        String account = Screens.newUser(0);
        Screens.login(RuntimeEnvironment.getApplication(), account);
        ArticleDetailActivity detail = Screens.open(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("KEY_ID", "1"));
        Screens.waitFor("title", () -> "PPT排版的四个原则".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        detail.findViewById(R.id.ll_share).performClick(); // the share stand-in reports cancelled
        Screens.waitFor("cancelled", () -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        // Read from the server, so a reward credited there shows even if the app never refreshed.
        assertEquals(0, Screens.user(account).get("coin").getAsInt());
    }
}

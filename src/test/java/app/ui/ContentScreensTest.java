/*
 * Robolectric tests for the article, article list, goods, customer service and web page screens.
 * Each test opens a screen through GroupC with a start intent, lets the main looper run until the
 * stub server's answer has filled a view, and then checks the text shown or the clipboard. One
 * test stops the stub server to check the offline message of two word-half services, and restarts
 * it in a finally block so that later tests still find a running server. The clipboard helper is
 * also used by DocumentScreensTest.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mimevan.ppt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.request.AppServices;
import app.result.Result;
import server.StubServer;

/** Article, article list, goods, customer service (group C screens). */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Test
    public void articleShowsItsTitleAndText() throws Exception {
        ArticleActivity screen = GroupC.open(ArticleActivity.class, GroupC.intent(ArticleActivity.class).putExtra("KEY_ID", "1"));
        // The article arrives asynchronously, so the title is read only after it holds text;
        // asserting straight after opening would see an empty view.
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_title).length() > 0);
        assertEquals("PPT排版的四个原则", GroupC.text(screen, R.id.tv_title));
        // The body view is compared after trim, so surrounding whitespace that the screen adds
        // around the text does not matter.
        assertEquals("对齐、对比、重复、亲密是排版的四个原则。", GroupC.text(screen, R.id.tv_ok).trim());
    }

    @Test
    public void articleListLoadsTheCategory() throws Exception {
        // "type" goes in as an int extra, while "cate" goes in as a string.
        Intent intent = GroupC.intent(ArticleListActivity2.class).putExtra("cate", "63").putExtra("type", -1);
        ArticleListActivity2 screen = GroupC.open(ArticleListActivity2.class, intent);
        RecyclerView list = screen.findViewById(R.id.tv_user_descript);
        // Passes once the adapter exists and holds at least one row; an empty category would time
        // out here rather than fail an assertion.
        GroupC.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void offlineAGuestsListAndLessonRequestsFail() throws Exception {
        AppServices app = AppServices.get(GroupC.manager());
        // The stop happens before either request, and the finally block restarts the server even
        // when an assertion fails, so no other test runs against a dead server.
        StubServer.stop();
        try {
            Result list = GroupC.callWordHalf(cb -> app.newRequestService().requestArticleNoCache("63", "-1", 1, 10, cb));
            assertEquals("网络连接失败，请稍后再试", list.getMessage());
            // A second service, over the payment half, must report the same network-failure text
            // as the article request.
            Result lesson = GroupC.callWordHalf(cb -> app.newPaymentService().requestTask("11", false, cb));
            assertEquals("网络连接失败，请稍后再试", lesson.getMessage());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void goodsCouponIsCopiedForTaobao() throws Exception {
        GoodsDetailActivity screen = GroupC.open(GoodsDetailActivity.class, GroupC.intent(GoodsDetailActivity.class).putExtra("KEY_ID", "30"));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_titile).length() > 0);
        assertEquals("无线演示笔", GroupC.text(screen, R.id.tv_titile));

        // Tapping the coupon view copies the coupon code, which is read back from the system
        // clipboard.
        screen.findViewById(R.id.tv_quan).performClick();
        assertEquals("￥COUPON1￥", clipboard());
    }

    @Test
    public void customerServiceCopiesTheQqNumber() throws Exception {
        // The config is loaded before the screen opens, because the number is asserted straight
        // after opening with no wait.
        GroupC.callWordHalf(cb -> AppServices.get(GroupC.manager()).newAuthService().loadConfig(cb));
        ContactServiceActivity screen = GroupC.open(ContactServiceActivity.class, GroupC.intent(ContactServiceActivity.class));
        assertEquals("123456789", GroupC.text(screen, R.id.tv_qq));

        screen.findViewById(R.id.sharesdk_agreement_dialog_reject_tv).performClick();
        assertEquals("123456789", clipboard());
    }

    static String clipboard() {
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws, which fails the calling test.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = testing.PageWebView.class)
    public void webPageShowsTheGivenHtmlTitledByThePage() throws Exception {
        WebPageActivity screen = GroupC.open(WebPageActivity.class, GroupC.intent(WebPageActivity.class)
                .putExtra("STRING_EXTRA_HTML", "<title>使用帮助</title><p>帮助</p>"));
        // The web view is reached through the screen's web layout, so the shadowed view that
        // received the HTML is the one checked.
        android.webkit.WebView web = screen.getWebLayout().toView(m.query.widget.web.MQWebLayout.class).getWebView();
        // The HTML extra is handed to the web view with loadDataWithBaseURL, so the last such load
        // must contain the paragraph.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>帮助</p>"));
        // The page's <title> text must appear as a view on the screen, which shows that the screen
        // takes its title from the page.
        GroupC.waitUntil(() -> testing.Screens.find(screen, "使用帮助") != null);
    }
}

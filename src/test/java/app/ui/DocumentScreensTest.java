/*
 * Robolectric tests for a resource bought with coins, the free-use and VIP gate in front of new
 * documents, spreadsheet templates and the document page. Accounts are created fresh through
 * GroupC.signIn. Coins and VIP come from orders that the stub server is told are paid, so no
 * payment screen runs. Several tests upload a small spreadsheet to get a document id first. The
 * shared manager $ carries every service call. The @After step clears the account store, so each
 * test starts as a guest, which the login-gate test relies on.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mimevan.ppt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.OrderInfo;
import app.request.AppServices;
import m.query.main.MQManager;

/** Resource bought with coins, the free-use/VIP gate, a new WPS document (group C screens). */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {
    /**
     * One manager from GroupC, used for every service call of this class and for clearing the
     * account store after each test.
     */
    MQManager $ = GroupC.manager();

    @After
    public void signOut() {
        // Without this, a signed-in account from an earlier test would change what the gate shows
        // the next one.
        AppServices.get($).accountStore().clear();
    }

    @Test
    public void resourceIsBoughtWithCoinsThenItsLinkCopied() throws Exception {
        GroupC.signIn($);
        // The recharge order is marked paid on the stub server, so the account has coins before
        // the resource screen loads its price.
        GroupC.buyCoins($, "recharge_gold_30");
        ResourceDetailActivity screen = GroupC.open(ResourceDetailActivity.class, GroupC.intent(ResourceDetailActivity.class).putExtra("KEY_ID", "20"));
        // "300学习币" is the price label shown while the resource is not yet bought; waiting on it
        // also proves the detail loaded.
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_consume).equals("300学习币"));

        Thread.sleep(1100); // the HTTP cache keeps an answer for a second: the reload after paying asks anew
        screen.findViewById(R.id.tv_download).performClick();
        // Confirms the purchase dialog that the download tap raises; without the confirm no
        // payment request is sent.
        GroupC.confirm();
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_consume).equals("已购买"));
        // After the purchase the screen copies the file's link, whose path must end in the stub
        // server's file name.
        assertTrue(ContentScreensTest.clipboard().endsWith("/files/business.pptx"));
    }

    @Test
    public void gateAsksGuestsToLogIn() throws Exception {
        ArticleActivity screen = GroupC.open(ArticleActivity.class, GroupC.intent(ArticleActivity.class).putExtra("KEY_ID", "1"));
        // A guest asking for a new sheet ("w") gets the login dialog instead of a started screen.
        OfficeWebActivity.open(new MQManager(screen), "w");
        GroupC.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("登录后即可免费编辑Excel文件，是否去登录？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void gateLetsTheFreeUseThroughThenOffersVip() throws Exception {
        GroupC.signIn($);
        ArticleActivity screen = GroupC.open(ArticleActivity.class, GroupC.intent(ArticleActivity.class).putExtra("KEY_ID", "1"));
        // The first upload uses up the single free document, so the gate lets it through and
        // starts the document screen.
        WpsDocumentActivity.openDocument(new MQManager(screen), uploadDocument()); // the config's one free document
        GroupC.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the peek in the later wait does not see
        // this one again.
        assertEquals(WpsDocumentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        String next = uploadDocument();
        Thread.sleep(1100); // the HTTP cache keeps an answer for a second
        // The wait before this second open makes the gate ask the server again, and the server now
        // reports the free use spent, so the VIP offer shows.
        WpsDocumentActivity.openDocument(new MQManager(screen), next);
        GroupC.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的免费使用次数已过，开通VIP后永久免费，是否去开通？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void vipOpensANewDocument() throws Exception {
        signInAsVip();
        ArticleActivity screen = GroupC.open(ArticleActivity.class, GroupC.intent(ArticleActivity.class).putExtra("KEY_ID", "1"));
        OfficeWebActivity.open(new MQManager(screen), "w");
        GroupC.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A VIP is sent straight on to the office web screen, with no dialog first.
        assertEquals(OfficeWebActivity.class.getName(), next.getComponent().getClassName());

        OfficeWebActivity office = GroupC.open(OfficeWebActivity.class, next);
        // The loaded URL carries the mode passed to open, "w", which shows that the intent reached
        // the page's URL.
        GroupC.waitUntil(() -> String.valueOf(shadowOf(office.webLayout.getWebViewElement().toView(android.webkit.WebView.class)).getLastLoadedUrl()).contains("&wps=w"));
        // No dialog may show for a VIP.
        assertEquals(null, GroupC.dialog());
    }

    void signInAsVip() {
        GroupC.signIn($);
        // A month of VIP is bought by placing an order and marking it paid on the stub server,
        // with no payment screen.
        OrderInfo order = GroupC.callWordHalf(cb -> AppServices.get($).newSettingsService().placeOrder("vip_month", cb)).getData(OrderInfo.class);
        GroupC.server().markPaid(order.getOrderId());
    }

    @Test
    public void spreadsheetTemplateIsUploadedAndOpensInTheWpsPage() throws Exception {
        signInAsVip();
        // The template is put where the screen looks for an earlier download, so the screen uses
        // it without downloading.
        java.io.File template = new java.io.File($.dirCache() + "/excel_template/sales.xlsx"); // downloaded before: the screen takes it from the cache
        template.getParentFile().mkdirs();
        // Files.copy throws if the target already exists, so this relies on the cache file not
        // being there yet.
        java.nio.file.Files.copy(server.StubServer.class.getResourceAsStream("/server/files/sales.xlsx"), template.toPath());
        ResourceDetailActivity screen = GroupC.open(ResourceDetailActivity.class, GroupC.intent(ResourceDetailActivity.class).putExtra("KEY_ID", "22"));
        GroupC.waitUntil(() -> GroupC.text(screen, R.id.tv_download).equals("使用模板新建文档"));
        screen.findViewById(R.id.tv_download).performClick();
        GroupC.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WpsDocumentActivity.class.getName(), next.getComponent().getClassName());
        // The workbook id extra shows that the template was uploaded before the document screen
        // was started.
        assertTrue(next.hasExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID"));
    }

    @Test
    public void aSpreadsheetAnotherAppHandsOverOpensTheWpsPage() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse("file:///sdcard/预算.xlsx"),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Resolution goes through the manifest's intent filters, so this checks that the document
        // screen declares the spreadsheet MIME type for VIEW intents.
        assertEquals(WpsDocumentActivity.class.getName(), GroupC.manager().getContext().getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void documentOpensInTheWpsPage() throws Exception {
        GroupC.signIn($);
        String id = uploadDocument();

        WpsDocumentActivity screen = GroupC.open(WpsDocumentActivity.class, GroupC.intent(WpsDocumentActivity.class).putExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID", id));
        android.webkit.WebView web = screen.webLayout.getWebView();
        GroupC.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page URL carries the document id and a token from the signed-in account.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("?id=" + id + "&token="));
        assertEquals(null, GroupC.dialog());
    }

    String uploadDocument() {
        app.request.ExportRequest file = new app.request.ExportRequest($);
        file.setName("预算");
        file.setType("XLSX");
        file.setContent("UEsDBA==");
        // Uploads a named XLSX with fixed content and returns the id that the server assigns; each
        // call yields a new document, which is what the free-use count sees.
        return GroupC.callWordHalf(cb -> app.service.DocumentService.create($).upload(file, cb)).getData(app.model.IdRef.class).getId();
    }
}

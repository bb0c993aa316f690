/*
 * Tests the resources tab and a single resource screen against the server under Robolectric.
 * Screens.newUser makes an account with a chosen coin balance. buy signs that account in, opens
 * resource 20, waits for its price and confirms the dialog. extend reads the resource's extend
 * object back with the account's token, so values can be compared before and after a purchase. The
 * paging test skips the screens and calls the AppServices resource API directly.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.fragment.TabHomeResourceFragment;
import com.mimevan.ppt.model.response.ResourceOrderModel;
import java.util.List;
import app.request.AppServices;
import m.query.main.MQManager;

import m.query.widget.tab.MQTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The resources tab, a resource: buy with coins, download link. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesTabListsAndOpensAResource() {
        MainTabActivity main = Screens.open(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(1);
        // Only this fragment's view is searched, so the title looked up below cannot match a copy
        // of it elsewhere in the activity.
        android.view.View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabHomeResourceFragment).findFirst().get().getView(); // the home page lists some resources too
        Screens.waitFor("resources", () -> Screens.find(tab, "商务汇报模板") != null);

        ((android.view.View) Screens.find(tab, "商务汇报模板").getParent()).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResourceActivity.class.getName(), next.getComponent().getClassName());
        // KEY_ID tells the resource screen which resource to show. 20 is also the id that buy
        // opens.
        assertEquals("20", next.getStringExtra("KEY_ID"));
    }

    private ResourceActivity buy(String account) {
        Screens.login(app, account);
        ResourceActivity resource = Screens.open(ResourceActivity.class, new Intent(app, ResourceActivity.class).putExtra("KEY_ID", "20"));
        TextView button = resource.findViewById(R.id.tv_download);
        // The test waits until the button text carries the price of 300 coins, which comes from
        // the resource info the server returns.
        Screens.waitFor("price", () -> "300学习币下载资源".contentEquals(button.getText()));
        Screens.sleep(1100); // the app's HTTP cache answers a repeated GET for a second: let the reload after buying reach the server
        // This tap brings up a dialog, and the purchase request is expected only after the
        // dialog's positive button is pressed.
        resource.findViewById(R.id.rl_download).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        return resource;
    }

    private JsonObject extend(String account) {
        // The path follows the signed-in resource template in app.config.ApiUrls. Only data.extend
        // is returned, which holds fileurl and download_num.
        return Screens.get("/api/portal/resource?id=20&token=" + Screens.token(account)).getAsJsonObject("data").getAsJsonObject("extend");
    }

    @Test
    public void buysWithCoinsAndCopiesTheDownloadLink() {
        String account = Screens.newUser(300);
        // download_num may be missing before the first download, so it then counts as 0. With 300
        // coins and a price of 300, the balance must end at 0 and the count at downloads + 1.
        int downloads = extend(account).has("download_num") ? extend(account).get("download_num").getAsInt() : 0;
        ResourceActivity resource = buy(account);
        // The button drops the price once the resource is owned. The link copied to the clipboard
        // must then equal the server's fileurl.
        Screens.waitFor("bought", () -> "下载资源".contentEquals(((TextView) resource.findViewById(R.id.tv_download)).getText()));

        String url = extend(account).get("fileurl").getAsString();
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, Screens.user(account).get("coin").getAsInt());
        Screens.waitFor("download recorded", () -> extend(account).get("download_num").getAsInt() == downloads + 1);
    }

    @Test
    public void tooFewCoinsBuyNothing() {
        // With 0 coins, the same purchase must be refused with a toast. The server must still give
        // this account an empty fileurl.
        String account = Screens.newUser(0);
        buy(account);
        assertEquals("学习币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", extend(account).get("fileurl").getAsString());
    }

    @Test
    public void boughtResourcesComePageByPage() {
        String account = Screens.newUser(600);
        // 600 coins are enough to pay for two resources. They are bought straight through the buy
        // URL with id 20 and then id 22 in the body, before the app is used.
        Screens.http("/api/user/resource/buy?token=" + Screens.token(account), "id=20");
        Screens.http("/api/user/resource/buy?token=" + Screens.token(account), "id=22");
        Screens.login(app, account);
        // The array is indexed by page number, so slot 0 stays unused. k is a final copy of page
        // for the callback, which can run after the loop has moved on.
        List<?>[] pages = new List<?>[3];
        for (int page = 1; page <= 2; page++) {
            int k = page;
            // With a page size of 1, page 1 and page 2 must each hold one order. The two orders
            // must be for different posts, which shows the page number reaches the server.
            AppServices.get(new MQManager(app)).getResourceApi().loadResourceOrders(page, 1, result -> pages[k] = result.getData(List.class));
        }
        Screens.waitFor("two pages", () -> pages[1] != null && pages[2] != null);
        assertEquals(1, pages[1].size());
        assertEquals(1, pages[2].size());
        assertNotEquals(((ResourceOrderModel) pages[1].get(0)).getPost().getId(), ((ResourceOrderModel) pages[2].get(0)).getPost().getId());
    }
}

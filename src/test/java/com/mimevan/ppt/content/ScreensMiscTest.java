/*
 * Covers several screens that need no special setup. These are the tutorials tab categories, a
 * goods detail and its coupon copy, and the in-app web page opened two ways. The tests also cover
 * the page's JavaScript bridge, which opens a resource screen and an image viewer. Two tests
 * install the PageWebView shadow so a served page's title can be found among the activity's views.
 * The bridge test runs without it and checks only the URL handed to the WebView. The bridge is
 * taken from the WebView's shadow and called directly, as page script would call it.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.LoginV1Activity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.activity.TaoDetailActivity;
import com.mimevan.ppt.main.activity.WebBrowserActivity;

import app.info.WebJsBridge;
import app.settings.ApiHost;
import app.settings.AppFlags;
import m.query.widget.tab.MQTabBarLayout;
import testing.PageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PS tutorials tab, goods detail, the in-app web page and its bridge, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMiscTest {

    /**
     * The application context serves for building intents and for reading the clipboard.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void psTutorialsTabHasAPagePerCategory() {
        MainTabActivity main = Screens.open(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        ((MQTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(3);
        // Both categories the server seeds must show, each with its own page under the tab.
        Screens.waitFor("categories", () -> Screens.find(main, "PS入门") != null);
        assertNotNull(Screens.find(main, "PS进阶"));
    }

    @Test
    public void goodsDetailCopiesTheCoupon() {
        // Goods 30 is opened directly by its id extra, as a list tap would pass it.
        TaoDetailActivity goods = Screens.open(TaoDetailActivity.class, new Intent(app, TaoDetailActivity.class).putExtra("KEY_ID", "30"));
        TextView title = goods.findViewById(R.id.tv_titile);
        Screens.waitFor("goods", () -> "无线演示笔".contentEquals(title.getText()));
        // Price and old price are compared as the screen formats them, with only the old price
        // carrying a currency sign.
        assertEquals("49", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥59", ((TextView) goods.findViewById(R.id.tv_old_price)).getText().toString());

        // The buy tap copies the coupon text first. With the shopping client absent in the test
        // environment, it then shows the toast instead of leaving the app.
        goods.findViewById(R.id.rl_buy).performClick();
        assertEquals("￥COUPON1￥", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("抱歉，您没有安装淘宝客户端，无法享受优惠", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void policyPageShowsItsTitle() {
        LoginV1Activity login = Screens.open(LoginV1Activity.class, new Intent(app, LoginV1Activity.class));
        // The policy link starts WebBrowserActivity. That recorded intent is used next to build
        // the browser screen for real.
        login.findViewById(R.id.rule).performClick();
        WebBrowserActivity page = Screens.open(WebBrowserActivity.class, shadowOf(login).getNextStartedActivity());
        // The title is found among the activity's views, so it has to come from the page loaded
        // through the PageWebView shadow configured above.
        Screens.waitFor("the page's title", () -> Screens.find(page, "隐私政策") != null);
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void webPageOpenedByItsAddressShowsItsTitle() {
        WebBrowserActivity page = Screens.open(WebBrowserActivity.class, new Intent(app, WebBrowserActivity.class)
                .putExtra(WebBrowserActivity.STRING_EXTRA_URL, ApiHost.HOST + "/portal/article/1"));
        Screens.waitFor("the page's title", () -> Screens.find(page, "PPT排版的四个原则") != null);
    }

    @Test
    public void webPageLoadsTheUrlAndItsBridgeOpensScreensAndImages() {
        String url = ApiHost.HOST + "/portal/article/1";
        WebBrowserActivity browser = Screens.open(WebBrowserActivity.class, new Intent(app, WebBrowserActivity.class)
                .putExtra(WebBrowserActivity.STRING_EXTRA_URL, url).putExtra(WebBrowserActivity.STRING_EXTRA_TITLE, "文章"));
        // The WebView is found by type under the decor view, so the test does not depend on its
        // id.
        WebView web = Screens.find(browser.getWindow().getDecorView(), WebView.class);
        // Only the URL last passed to the WebView is checked here, not what the page renders.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is the object the screen registered under AppFlags.JS_INTERFACE.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface(AppFlags.JS_INTERFACE);
        // The bridge's file call starts the resource screen with the given id as its KEY_ID extra.
        bridge.file("20");
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ResourceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("KEY_ID"));

        // showImage takes URLs joined by '|' and a start index. Two URLs with index 1 give a
        // two-page viewer opened on the second image.
        bridge.showImage(ApiHost.HOST + "/images/a.jpg|" + ApiHost.HOST + "/images/b.jpg", 1);
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pages = Screens.find(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}

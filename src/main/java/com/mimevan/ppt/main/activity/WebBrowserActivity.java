/*
 * Hosts a pull-to-refresh web layout that shows either a URL or an HTML string, both passed as
 * Intent extras. The title comes from an extra or, when that is blank, from the loaded page. Query
 * parameters on the current URL turn behaviour on or off: `disablePull` for pulling,
 * `enableloadmore` for load-more, and `openNewWindow` for opening a link in the external browser
 * instead. `currentUrl` is the shared state: `onInit` and `href` write it, and the refresh
 * listener and `enablePull` read it. The back key walks the web history before closing the screen.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.ppt.R;

import app.request.AppServices;
import app.settings.AppFlags;
import m.query.manager.MQJavaScriptManager;
import media.MediaScanner;

import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class WebBrowserActivity extends BaseMainActivity {
    /**
     * These are the Intent extra keys. When both a URL and HTML are given, `refreshUrl` uses the
     * URL.
     */
    public final static String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";
    public final static String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public final static String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";

    @MQBindElement(R.id.wlMain)
    MQElement wlMain;

    /**
     * Can be null when no URL extra was given. In that case the screen runs on the HTML extra, and
     * pulling is disabled.
     */
    String currentUrl = "";
    String title = "";
    MQJavaScriptManager javaScriptManager;

    /**
     * When the URL's `disablePull` parameter is exactly "1", pull down and pull up are turned off
     * and load-more is silenced. Any other value, or no parameter, turns them on. A null URL is
     * treated like `disablePull=1`. The key must match the case of `disablePull` exactly.
     */
    void enablePull() {
        if (currentUrl != null) {
            Map<String, String> params = $.util().url().params(currentUrl);
            if (params.containsKey("disablePull") && params.get("disablePull").equals("1")) {
                wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(false);
                wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(false);
                wlMain.toView(MQWebLayout.class).setSilenceLoadMore(true);
            }
            else {
                wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(true);
                wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(true);
                wlMain.toView(MQWebLayout.class).setSilenceLoadMore(false);
            }
        }
        else {
            wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(false);
            wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(false);
            wlMain.toView(MQWebLayout.class).setSilenceLoadMore(true);
        }
    }

    public MQElement getWebLayout() {
        return wlMain;
    }

    /**
     * `currentUrl` is set before loading, so a later pull-to-refresh reloads this page rather than
     * the first one. `enablePull` reads that field, so it must run after the assignment. Both pull
     * and load-more settings are re-derived for each new URL.
     */
    void href(String url) {
        currentUrl = url;
        wlMain.webLoadUrl(url);
        enablePull();
        supportLoadMore(url);
    }

    @Override
    protected void onInit() {
        showNavBar();
        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        // Fetched once and attached to the inner web view further down, under
        // `AppFlags.JS_INTERFACE`.
        javaScriptManager = AppServices.get($).jsBridge();

        Intent intent = getIntent();
        String url = intent.getStringExtra(STRING_EXTRA_URL);
        String html = intent.getStringExtra(STRING_EXTRA_HTML);
        title = intent.getStringExtra(STRING_EXTRA_TITLE);

        setNavBarTitle($.util().str().cut(title, 26));

        MQWebLayout webLayout = wlMain.toView(MQWebLayout.class);
        // Hides the layout's progress view and allows refreshing.
        webLayout.getProgress().visible(View.GONE);
        webLayout.setRefreshEnable(true);

        currentUrl = url;
        // Refresh reloads whatever `currentUrl` holds at that moment, falling back to the original
        // HTML when it is blank. Load-more runs `loadData(false)` inside the page, so the page
        // itself must define that function.
        webLayout.setOnPullRefreshListener(new MQWebLayout.MQOnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUrl(currentUrl, html);
            }

            @Override
            public void onLoadMore(boolean lazy) {
                wlMain.webLoadUrl("javascript:loadData(false);");
            }
        });
        wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement element) {
                // The page title is used only when no title extra was given, that is, when `title`
                // is blank.
                String webTitle = wlMain.webTitle();

                if ($.util().str().isBlank(title)) {
                    setNavBarTitle($.util().str().cut(webTitle, 26));
                }
            }
        });
        wlMain.webOnCutImageListener(new MQWebLayout.OnCutImageListener() {
            @Override
            public void onFinish(Uri[] uris) {
                // Each saved image `Uri` is turned into a file path and passed to the media
                // scanner.
                for (Uri uri : uris) {
                    MediaScanner.scan($.util().file().path($.getContext(), uri));
                }
            }
        });

        webLayout.getWebViewElement().webJSInterface(javaScriptManager, AppFlags.JS_INTERFACE);

        wlMain.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a valid URL, returning true stops the `WebView` from loading it itself. With
                // `openNewWindow=1` it goes to the external browser; otherwise `href` loads it
                // here and updates the pull and load-more state. For a URL that is not valid,
                // false lets the `WebView` handle it.
                if ($.util().url().vaild(url)) {
                    Map<String, String> params = $.util().url().params(url);
                    if (params.containsKey("openNewWindow") && params.get("openNewWindow").equals("1")) {
                        open(url);
                    }
                    else {
                        href(url);
                    }

                    return true;
                }
                else {
                    return false;
                }
            }
        });

        // The first load goes through the same path as a pull-to-refresh.
        refreshUrl(currentUrl, html);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //在点击返回按钮或回退按钮时，调用返回webView方法。
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A back key press is always consumed here: it either goes back in the web history or
            // closes the screen. Other keys keep their default handling.
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    void open(String url) {
        AppServices.get($).appManager().openUrlInBrowser(url);
    }

    void refreshUrl(String url, String html) {
        // The load-complete flag is reset before every load, so load-more starts over for the new
        // content.
        wlMain.toView(MQWebLayout.class).setLoadComplete(false);

        if ($.util().str().isNotBlank(url)) {
            $.util().log().debug(WebBrowserActivity.class, "current web view url = " + url);
            href(url);
        }
        else {
            // In HTML mode, `href` is not called, so the pull state is set here from `currentUrl`
            // and load-more keeps its previous setting.
            enablePull();
            wlMain.webLoadHtml(html);
        }
    }

    /**
     * Load-more, both the manual and the automatic kind, is on only when the lowercase parameter
     * `enableloadmore` equals "1". A null URL, or any other value, turns both off.
     */
    void supportLoadMore(String url) {
        boolean enabled = false;
        if (url != null) {
            Map<String, String> params = $.util().url().params(url);
            if (params.containsKey("enableloadmore") && params.get("enableloadmore").equals("1")) {
                enabled = true;
            }
        }

        wlMain.loadMoreEnable(enabled);
        wlMain.toView(MQWebLayout.class).setAutoLoadMore(enabled);
    }

    public void webViewBack() {
        // Goes back one page while the web view has history. On the first page, it closes the
        // activity instead.
        if (wlMain.webCanGoBack()) {
            wlMain.webGoBack();
        }
        else {
            finish();
        }
    }
}

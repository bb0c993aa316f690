/*
 * Shows a web page from the URL or raw HTML in the intent extras, and lets query parameters of the
 * current URL switch behaviour. disablePull=1 turns pull gestures off, enableloadmore=1 turns on
 * auto load-more, and openNewWindow=1 sends a link to the external browser. The url field always
 * holds the page currently loaded. The pull-refresh listener and enablePull read it, so in-page
 * navigation through href keeps refresh and pull settings in step with the visible page. The back
 * key walks web history before closing the activity.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.word.R;

import java.util.Map;

import app.info.WebJsBridge;
import app.settings.AppFlags;
import media.MediaScanner;
import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class WebPageActivity extends BaseActivity3 {
    @MQBindElement(R.id.wlMain) MQElement webLayout;
    WebJsBridge user;

    /**
     * Tracks the latest loaded URL, not the one from the intent; refresh reloads whatever is
     * stored here.
     */
    String url = "";
    String title = "";

    public MQElement getWebLayout() {
        return webLayout;
    }

    void href(final String url)
    {
        // Must be assigned before enablePull(), which reads the field rather than the parameter.
        this.url = url;

        webLayout.webLoadUrl(url);

        enablePull();

        supportLoadMore(url);
    }

    @Override
    protected void onInit() {
        showNavBar();
        showNavBarLeftButton(R.mipmap.nav_icon_close, element -> finish());

        user = AppServices.get($).jsBridge();
        Intent intent = getIntent();

        final String url = intent.getStringExtra("STRING_EXTRA_URL");
        final String html = intent.getStringExtra("STRING_EXTRA_HTML");
        title = intent.getStringExtra("STRING_EXTRA_TITLE");

        // The title is shortened to 26 characters before display.
        setNavBarTitle($.util().str().cut(title, 26));

        MQWebLayout layout = webLayout.toView(MQWebLayout.class);
        layout.getProgress().visible(View.GONE);
        layout.setRefreshEnable(true);
        // Set before the listener is attached so a refresh before any navigation reloads the
        // initial URL.
        this.url = url;
        layout.setOnPullRefreshListener(new MQWebLayout.MQOnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // reload whatever page is current, not the initial one
                refreshUrl(WebPageActivity.this.url, html);
            }

            @Override
            public void onLoadMore(boolean force) {
                // Load-more is handed to the page itself by calling its loadData(false) JavaScript
                // function.
                webLayout.webLoadUrl("javascript:loadData(false);");
            }
        });

        webLayout.webOnLoadFinishListener(element -> {
            String webTitle = webLayout.webTitle();

            // The page title is used only when the intent supplied no usable title.
            if ($.util().str().isBlank(title)) {
                setNavBarTitle($.util().str().cut(webTitle, 26));
            }
        });

        webLayout.webOnCutImageListener(new MQWebLayout.OnCutImageListener() {
            @Override
            public void onFinish(Uri[] data) {
                for (Uri uri: data) {
                    String file = $.util().file().path($.getContext(), uri);
                    // Each image file the web layout returns is passed to the media scanner, so it
                    // becomes visible to other apps.
                    MediaScanner.scan(file);
                }
            }
        });

        // The bridge is registered before the first load so scripts on the initial page can reach
        // it.
        layout.getWebViewElement().webJSInterface(user, AppFlags.JS_INTERFACE);

        webLayout.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ($.util().url().vaild(url)) {
                    Map<String, String> params = $.util().url().params(url);
                    // Only the exact value "1" opens the external browser; any other value loads
                    // the link in this view.
                    if (params.containsKey("openNewWindow") && params.get("openNewWindow").equals("1")) {
                        open(url);
                    } else {
                        href(url);
                    }
                    // Returning true stops the WebView from loading the URL itself, because href
                    // or the browser has taken over. Links that fail validation return false and
                    // fall back to the WebView.
                    return true;
                }

                return false;
            }
        });
        refreshUrl(url, html);
    }

    public void webViewBack() {
        if (webLayout.webCanGoBack()) {
            webLayout.webGoBack();
        }
        else {
            finish();
        }
    }

    void open(String url) {
        AppServices.get($).appManager().openUrlInBrowser(url);
    }

    void refreshUrl(String url, String html) {
        // Resets the load-complete state so a fresh load can page again.
        webLayout.toView(MQWebLayout.class).setLoadComplete(false);

        if ($.util().str().isNotBlank(url)) {
            $.util().log().debug(WebPageActivity.class, "current web view url = " + url);

            href(url);
        } else {
            // With no URL, pull settings follow the url field. If that is null, enablePull
            // switches pulls off before the HTML is shown.
            enablePull();

            webLayout.webLoadHtml(html);
        }
    }


    void enablePull() {
        // A null URL falls through to the disabled state below.
        if (url != null) {
            Map<String, String> params = $.util().url().params(url);
            if (!params.containsKey("disablePull") || !params.get("disablePull").equals("1")) {
                webLayout.toView(MQWebLayout.class).setEnableScrollPullDown(true);
                webLayout.toView(MQWebLayout.class).setEnableScrollPullUp(true);
                webLayout.toView(MQWebLayout.class).setSilenceLoadMore(false);
                return;
            }
        }

        webLayout.toView(MQWebLayout.class).setEnableScrollPullDown(false);
        webLayout.toView(MQWebLayout.class).setEnableScrollPullUp(false);
        // Silent load-more is on whenever pull gestures are disabled, and off when they are
        // enabled.
        webLayout.toView(MQWebLayout.class).setSilenceLoadMore(true);
    }

    void supportLoadMore(String url)
    {
        boolean supportLoadMore = false;
        if (url != null) {
            Map<String, String> params = $.util().url().params(url);
            // The key is matched exactly as written, lowercase enableloadmore, and the value must
            // be "1". Both loadMoreEnable and auto load-more follow the same flag.
            if (params.containsKey("enableloadmore") && params.get("enableloadmore").equals("1")) {
                webLayout.loadMoreEnable(true);
                supportLoadMore = true;
            }
            else {
                webLayout.loadMoreEnable(false);
            }
        }
        else {
            webLayout.loadMoreEnable(false);
        }

        webLayout.toView(MQWebLayout.class).setAutoLoadMore(supportLoadMore);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press, not the release, is consumed, so one back tap triggers a single history
        // step or close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_web_page;
    }
}

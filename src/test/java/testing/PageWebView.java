/*
 * Robolectric shadow of WebView. Each load first works out the page title, then lets ShadowWebView
 * run its simulated page-load callbacks, then posts the title to the chrome client. The title
 * field belongs to each WebView and is replaced by every load that is not a javascript: URL;
 * getTitle falls back to the shadow's own title when it is null.
 */
package testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView, as Android's: each page load reaches the page's clients (progress up to 100, page
 * finished), and the title, also reported to the chrome client, is the page's own {@code <title>} (of the
 * HTML handed over, or read from an http(s) address), else the page's address. A {@code javascript:} URL
 * runs in the current page: no new load.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    /**
     * The real WebView, handed to onReceivedTitle as the view that got the title.
     */
    @RealObject
    private WebView web;
    private String title;

    public PageWebView() {
        // Turns on the simulated load callbacks for every load of this WebView.
        performSuccessfulPageLoadClientCallbacks();
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Returns before touching the title or calling super, so the current page and its title
        // stay as they were.
        if (url.startsWith("javascript:")) {
            return;
        }
        // Both http and https addresses start with "http" and are fetched on the calling thread; a
        // failed read, or any other kind of address, leaves the title null.
        title = url.startsWith("http") ? titleIn(read(url)) : null;
        super.loadUrl(url);
        reportTitle();
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        title = titleIn(data);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        reportTitle();
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    private static String titleIn(String html) {
        // Non-greedy and case-sensitive, so the first title wins:
        // "<title>A</title><title>B</title>" gives "A". A title spread over several lines is not
        // matched. Null HTML becomes "null" and finds no title.
        Matcher found = Pattern.compile("<title>(.*?)</title>").matcher(String.valueOf(html));
        return found.find() ? found.group(1) : null;
    }

    /** The page at the address (as the stub server serves it), or null when it can't be read. */
    private static String read(String url) {
        try {
            URLConnection page = new URL(url).openConnection();
            // Three-second limits keep an unanswering server from stalling the test for long.
            page.setConnectTimeout(3000);
            page.setReadTimeout(3000);
            try (InputStream in = page.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** After the load's own callbacks (which give the address as the title): the page's title, as Android gives it. */
    private void reportTitle() {
        // The title is posted rather than given at once, so it comes after the callbacks the load
        // has already queued, which report the address; a test only sees it after idling the main
        // looper.
        if (title != null && getWebChromeClient() != null) {
            new Handler(Looper.getMainLooper()).post(() -> getWebChromeClient().onReceivedTitle(web, title));
        }
    }
}

package testing;

import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView, as Android's: each page load reaches the page's clients (progress up to 100, page
 * finished), and the title is the loaded HTML's own {@code <title>}, else the page's address.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    private String title;

    public PageWebView() {
        performSuccessfulPageLoadClientCallbacks();
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        title = null;
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Matcher found = Pattern.compile("<title>(.*?)</title>").matcher(String.valueOf(data));
        title = found.find() ? found.group(1) : null;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }
}

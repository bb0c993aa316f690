/*
 * Exposes the @JavascriptInterface methods to page script in a WebView. These methods open native
 * screens for articles, resources, lessons, login and images, and pass page load state on to the
 * hosting WebBrowserActivity. Each of loadDone, loadError, loadSuccess and login registers a
 * listener under a fixed event name on $ and then fires that event with true at once, so the work
 * runs inside the listener rather than in the bridge method itself. The listeners look up
 * WebBrowserActivity when the event fires and do nothing if it is absent. The header and footer
 * helpers catch any exception and print its stack trace.
 */
package app.info;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.LoginActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.activity.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import app.request.AppServices;
import managers.AppManager;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

public class WebJsBridge extends MQJavaScriptManager {
    /**
     * This is resolved once per bridge. Field initializers run after super($) returns, so the
     * lookup uses whatever the superclass constructor set.
     */
    AppManager appInfo = AppServices.get($).appManager();

    public WebJsBridge(MQManager $) {
        super($);
    }

    @JavascriptInterface
    public void article(String articleId) {
        // The article, file and lesson openers each hand the id unchanged to the target screen,
        // launched from the current activity taken as BaseActivity.
        ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleId);
    }

    void showFooterMessage(String message) {
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if (webBrowserActivity != null) {
                // The chain reaches the custom footer view of the web layout's XRefreshView. Any
                // exception on the way is caught and printed, so it never reaches the page's call.
                webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showHeaderMessage(String message) {
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if (webBrowserActivity != null) {
                webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void file(String resourceId) {
        ResourceActivity.open($.getActivity(BaseActivity.class), resourceId);
    }

    @JavascriptInterface
    public void fireEvent(String eventName) {
        $.fireEvent(eventName);
    }

    /**
     * The same error text is shown in both the pull-to-refresh header and the load-more footer.
     */
    void showLoadError(String message) {
        showHeaderMessage(message);
        showFooterMessage(message);
    }

    @JavascriptInterface
    public void lesson(String lessonId) {
        LessonPlayerActivity.open($.getActivity(BaseActivity.class), lessonId);
    }

    @JavascriptInterface
    public void loadDone() {
        $.setEvent("webview_load_done", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                WebBrowserActivity webBrowserActivity = WebJsBridge.this.$.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("webview_load_done", true);
    }

    @JavascriptInterface
    public void loadError(final String message) {
        // message is final so the listener can capture it. Unlike loadDone and loadSuccess, which
        // stop only load-more, this stops both refresh and load-more before showing the text.
        $.setEvent("webview_load_error", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                WebBrowserActivity webBrowserActivity = WebJsBridge.this.$.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                    webBrowserActivity.getWebLayout().refreshStop();
                    showLoadError(message);
                }
            }
        });
        $.fireEvent("webview_load_error", true);
    }

    @JavascriptInterface
    public void loadSuccess() {
        $.setEvent("webview_load_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                WebBrowserActivity webBrowserActivity = WebJsBridge.this.$.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("webview_load_success", true);
    }

    @JavascriptInterface
    public void login() {
        $.setEvent("webview_login", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {
                // Login opens from the current activity as soon as the event fires, with no check
                // that an activity exists.
                LoginActivity.open(WebJsBridge.this.$.getActivity(BaseActivity.class));
            }
        });
        $.fireEvent("webview_login", true);
    }

    @JavascriptInterface
    public void openUrlInApp(String url) {
        appInfo.openUrlInBrowser(url);
    }

    // Image urls arrive joined by '|'.
    @JavascriptInterface
    public void showImage(String image, int index) {
        // split takes a regex, so the pipe must be escaped. For example, "a.jpg|b.jpg" with index
        // 1 gives the list [a.jpg, b.jpg] and starts the pager at b.jpg. Trailing empty pieces are
        // dropped by split.
        String[] images = image.split("\\|");
        ArrayList<String> imageList = new ArrayList<>();
        for (String str : images) {
            imageList.add(str);
        }
        showImage(imageList, index);
    }

    @JavascriptInterface
    public void showImage(ArrayList<String> images, int index) {
        // The pager gets the full url list, image saving turned on, the start position and the
        // opening animation.
        new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder($.getActivity()).setBigImageUrls(images).setSavaImage(true).setPosition(index).setOpenDownAnimate(true).build();
    }

    @JavascriptInterface
    public void showImageList(List<String> images, int index) {
        // The list is cast, not copied, so callers must pass an ArrayList.
        showImage((ArrayList<String>) images, index);
    }
}

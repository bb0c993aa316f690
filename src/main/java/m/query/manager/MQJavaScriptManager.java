/*
 * Base class for objects exposed to a WebView's JavaScript. Each @JavascriptInterface method
 * registers a listener on the manager under a fixed event name and fires that event straight away,
 * so the alert, toast or loading call is carried out through the manager's event system and not
 * called directly.
 */
package m.query.manager;

import android.webkit.JavascriptInterface;

import m.query.main.MQManager;

public abstract class MQJavaScriptManager {
    /**
     * Holds the manager passed to the constructor; subclasses can use it for their own bridge
     * methods.
     */
    protected MQManager $;
    public MQJavaScriptManager(MQManager manager) {
        this.$ = manager;
    }
    @JavascriptInterface
    public void alert(String message) {
        // Copied into a final local so the anonymous listener can capture it.
        final String msg = message;
        $.setEvent("webview_alert", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                $.alert(msg);
            }
        });
        $.fireEvent("webview_alert",true);
    }
    @JavascriptInterface
    public void closeLoading() {
        $.setEvent("webview_closeLoading", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                $.closeLoading();
            }
        });
        $.fireEvent("webview_closeLoading",true);
    }
    @JavascriptInterface
    public void openLoading() {
        $.setEvent("webview_openLoading", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                $.openLoading();
            }
        });
        $.fireEvent("webview_openLoading",true);
    }

    @JavascriptInterface
    public void toast(String msg) {
        final String fMsg = msg;
        $.setEvent("webview_toast", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption e) {
                $.toast(fMsg);
            }
        });
        $.fireEvent("webview_toast",true);
    }

}

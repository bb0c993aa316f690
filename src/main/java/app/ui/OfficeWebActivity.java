/*
 * Opens a web-based document editor for a given office type after a VIP check and an account
 * validation that yields an access token. open() defers launching to the Runnable given to
 * requireVip and passes the type as an intent extra. onInit reads the type back, registers a
 * JavaScript bridge, then validates the account and loads the editor URL with the token and type.
 * A navigation whose URL names a file id hands off to WpsDocumentActivity and closes this screen,
 * and the bridge's onLoadFinish lets the page make the web element visible.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.word.R;

import app.callback.ResponseCallback;
import app.settings.AppFlags;
import app.model.AuthInfo;
import app.request.AppServices;
import app.result.Result;
import com.mimevan.ppt.main.ProElement;
import app.info.WebJsBridge;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.web.MQWebLayout;

public class OfficeWebActivity extends BaseActivity3 {
    public static void open(final MQManager $, final String officeType) {
        // The intent is built and started only inside the Runnable, so nothing opens unless
        // requireVip runs it.
        $.getActivity(BaseActivity3.class).requireVip(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent($.getContext(), OfficeWebActivity.class);
                // This key must match the getStringExtra call in onInit.
                intent.putExtra("EXTRA_OFFICE_TYPE", officeType);
                $.getActivity(BaseActivity3.class).startActivityAnimate(intent);
            }
        });
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_office_web;
    }

    @MQBindElement(R.id.wlMain)
    ProElement webElement;
    /**
     * Typed view behind webElement, set in onInit and used to hide the progress bar, turn off
     * refresh and reach the inner WebView.
     */
    MQWebLayout webLayout;

    @Override
    protected void onInit() {
        showNavBar("新建文档", true);

        webLayout = webElement.toView(MQWebLayout.class);
        webLayout.getProgress().visible(View.GONE);

        webLayout.setRefreshEnable(false);
        // Loading stays open while the token is fetched. Both branches below close it.
        $.openLoading();
        webElement.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement element) {

            }
        });

        String officeType = getIntent().getStringExtra("EXTRA_OFFICE_TYPE");

        // Registered before any URL is loaded, so the page can call onLoadFinish once it is up.
        webLayout.getWebViewElement().webJSInterface(new OfficeJsBridge(this, $), AppFlags.JS_INTERFACE);

        AppServices.get($).newSessionService().validateAccount(new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if(response.isSuccess()) {
                    // The token comes from the AuthInfo payload and is placed in the query string
                    // together with the office type.
                    String accessToken = response.getData(AuthInfo.class).getAccessToken();

                    $.closeLoading();

                    webElement.webLoadUrl("https://www.office-docs.example/office?token=" + accessToken + "&wps=" + officeType);
                }
                else {
                    // On failure the message is shown and the screen closes; the editor URL is
                    // loaded only in the success branch.
                    $.toast(response.getMessage());

                    $.closeLoading();
                    finish();
                }
            }
        });

        // Every URL the helper judges valid and that carries a _w_fileid parameter is taken over:
        // that parameter opens the document screen and this page is closed. Returning false
        // leaves any other URL to the WebView.
        webElement.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if($.util().url().vaild(url)) {
                    String fileId = $.util().url().params(url).get("_w_fileid");
                    if (fileId != null && !fileId.isEmpty()) {
                        WpsDocumentActivity.openDocument($, fileId);
                        $.finishActivity(0);
                        return true;
                    }
                }

                return false;
            }
        });

    }

    /**
     * Inner class, so it can reach webElement through the activity it holds; the MQManager is
     * passed to the WebJsBridge superclass.
     */
    class OfficeJsBridge extends WebJsBridge {
         final OfficeWebActivity activity;

         OfficeJsBridge(OfficeWebActivity _activity, MQManager $) {
            super($);
            activity = _activity;
        }

        /**
         * Called by page script. JavascriptInterface methods run off the main thread, so the
         * visibility change is posted to the main thread.
         */
        @JavascriptInterface
        public void onLoadFinish() {
            $.util().thread().runMainThread(new ShowWebRunnable(this));
        }

         /**
          * Main-thread task that makes the web element visible through the bridge's activity
          * reference.
          */
         class ShowWebRunnable implements Runnable {
             final OfficeJsBridge bridge;

            ShowWebRunnable(OfficeJsBridge bridge) {
                this.bridge = bridge;
            }

            @Override
            public void run() {
                bridge.activity.webElement.visible(View.VISIBLE);
            }
        }
    }
}

/*
 * Opens a cloud document in a web layout, or imports a file handed over by another app, and
 * re-uploads PDFs that the page exports. With a workbook id extra, onInit registers a JavaScript
 * bridge, asks DocumentService for the document link, builds the page URL with the session's
 * access token and loads it. Downloads started by the page are saved to the cache directory and
 * sent through uploadFile. Without an id but with a data Uri, the file is uploaded after a VIP
 * check; with neither, OfficeWebActivity opens and this activity closes.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.word.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import app.callback.ResponseCallback;
import app.settings.AppFlags;
import app.request.AppServices;
import app.service.DocumentService;
import app.model.IdRef;
import app.model.NamedItem;
import app.model.UserSession;
import app.model.WpsLink;
import app.result.Result;
import app.request.ExportRequest;
import app.util.AppUtils;
import app.info.WebJsBridge;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;
import m.query.widget.web.MQWebLayout;

public class WpsDocumentActivity extends BaseActivity3 {

    MQWebLayout webLayout;
    @MQBindElement(R.id.wlMain)
    ProElement contentView;
    @MQBindElement(com.mimevan.ppt.R.id.tv_recharge_coin)
    ProElement coinView;
    @MQBindElement(com.mimevan.ppt.R.id.tv_kt_vip)
    ProElement vipView;
    @MQBindElement(com.mimevan.ppt.R.id.tv_lesson_detail_author)
    ProElement authorView;

    /**
     * Read from the launching Intent in onInit; null selects the Uri import path.
     */
    String workbookId;

    /**
     * Both answers set the same prop flag, so the prompt appears only until the user picks once. A
     * null flag counts as not yet shown.
     */
    private void showTutorialPrompt() {
        Boolean isPop = $.prop("is_pop_excel_smart_help_v2", Boolean.class);
        if (isPop == null || !isPop) {
            $.confirm("新手教学", "是否要进入电子表格手机版新手教学？", "对，我是小白", "不要，我是老司机", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    openSmartHelp();
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    skipSmartHelp();
                }
            });
        }
    }

    private void openSmartHelp() {
        $.prop("is_pop_excel_smart_help_v2", Boolean.TRUE);

        ArticleActivity.open($, "3484");
    }

    private void skipSmartHelp() {
        $.prop("is_pop_excel_smart_help_v2", Boolean.TRUE);
    }

    /**
     * Entry point used by other screens and by uploadFile. The current activity must be a
     * BaseActivity3, and nothing starts unless requireVip runs the Runnable.
     * DocumentService.refresh is called before the new instance of this activity is started.
     */
    public static void openDocument(MQManager $, String documentId) {
        $.getActivity(BaseActivity3.class).requireVip(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent($.getContext(), WpsDocumentActivity.class);

                intent.putExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID", documentId);

                DocumentService.create($).refresh();

                $.getActivity(BaseActivity3.class).startActivityAnimate(intent);
            }
        });
    }

    /**
     * Reads the whole file and Base64-encodes it on a background thread. onFinish then uploads it
     * as an ExportRequest with the given name, type and current time. On success the returned id
     * is opened through openDocument; on failure the server message is toasted. whenDone runs on
     * every finish path, including a missing file, which makes run return null. closeLoading here
     * pairs with an openLoading made by the caller.
     */
    void uploadFile(String file, String name, String type, Runnable whenDone) {
        ExportRequest exportRequest = new ExportRequest($);
        exportRequest.setName(name);
        exportRequest.setType(type);
        exportRequest.setTime($.util().date().time());

        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                try {
                    // Only FileNotFoundException is caught, and it becomes the null result that
                    // onFinish checks.
                    return $.util().base64().encodeStr($.util().bytes().parse(new FileInputStream(file)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onFinish(Object obj) {
                if (obj != null) {
                    exportRequest.setContent((String) obj);

                    DocumentService.create($).upload(exportRequest, new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if (response.isSuccess()) {
                                String documentId = response.getData(IdRef.class).getId();

                                openDocument($, documentId);
                            } else {
                                $.toast(response.getMessage());
                            }

                            $.closeLoading();
                            if (whenDone != null) {
                                whenDone.run();
                            }
                        }
                    });
                } else {
                    if (whenDone != null) {
                        whenDone.run();
                    }

                    $.toast("文件解析失败");
                    $.closeLoading();
                }
            }
        });
    }

    /**
     * Asks the page to save through its window.saveDocument function before closing. loadUrl only
     * queues the script, so super.finish does not wait for it.
     */
    @Override
    public void finish() {
        if (webLayout != null) {
            webLayout.loadUrl("javascript:window.saveDocument();");
        }

        super.finish();
    }

    @Override
    protected void onInit() {
        coinView.padding(0, $.statusHeight() + $.px(5.0f), 0, 0);
        vipView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement ele) {
                finish();
            }
        });
        // Opens the page's own menu through window.openMenu; does nothing before webLayout is set.
        authorView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement ele) {
                if (webLayout != null) {
                    webLayout.loadUrl("javascript:window.openMenu();");
                }
            }
        });
        contentView.opacity(1.0f);
        webLayout = contentView.toView(MQWebLayout.class);
        webLayout.getProgress().visible(View.GONE);
        webLayout.setRefreshEnable(false);
        workbookId = getIntent().getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID");

        if (workbookId != null) {
            $.openLoading();
            getIntent().getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID");
            // WebView calls bridge methods off the main thread, so each one posts its work with
            // runMainThread. onLoadFinish makes the content visible and may show the tutorial
            // prompt. The slide show hooks post empty work.
            webLayout.getWebViewElement().webJSInterface(new WebJsBridge($) {
                @JavascriptInterface
                public void onLoadFinish() {
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            contentView.opacity(1.0f);

                            showTutorialPrompt();
                        }
                    });
                }

                @JavascriptInterface
                public void slideShowBegin() {
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @JavascriptInterface
                public void slideShowEnd() {
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

            }, AppFlags.JS_INTERFACE);

            // The page URL combines the workbook id, the current session's access token and the
            // URL-encoded link from the response. On failure the activity shows the message and
            // finishes.
            DocumentService.create($).loadItem(workbookId, new ResponseCallback() {
                @Override
                public void onResult(Result response) {
                    if (response.isSuccess()) {
                        WpsLink link = response.getData(WpsLink.class);

                        UserSession session = AppServices.get($).newSessionService().getAccount();

                        String url = "https://www.office-app.example/office/index/app?id=" + workbookId + "&token=" + session.getAuthInfo().getAccessToken() + "&wpsurl=" + $.util().url().encode(link.getWpsUrl());
                        $.util().log().debug(WpsDocumentActivity.class, link.getWpsUrl());
                        contentView.webLoadUrl(url);
                        $.closeLoading();
                    } else {
                        $.closeLoading();
                        $.toast(response.getMessage());
                        finish();
                    }

                }
            });

            // Any download the page starts is handled as a PDF export. The document detail
            // supplies the file name, FileDownloader fetches url to a path under the cache
            // directory, and completed re-uploads the file as a new document with no whenDone.
            // error and warn close the loading indicator with a toast.
            webLayout.getWebView().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {

                    $.openLoading();

                    DocumentService.create($).loadDetail(workbookId, false, new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if (response.isSuccess()) {
                                NamedItem item = response.getData(NamedItem.class);

                                // A document named Budget is saved to
                                // <cache>/export_pdf/Budget.pdf.
                                String fileDir = $.dirCache() + "/export_pdf";
                                String fileName = item.getName() + ".pdf";

                                File fileDirFile = new File(fileDir);
                                if (!fileDirFile.exists()) {
                                    fileDirFile.mkdir();
                                }

                                String filePath = fileDir + "/" + fileName;
                                File file = new File(filePath);
                                // Removing an existing file first means no earlier export with the
                                // same name stays at this path.
                                if (file.exists()) file.delete();

                                FileDownloader.getImpl().create(url).setPath(filePath).setListener(
                                        new FileDownloadListener() {
                                            @Override
                                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            }

                                            @Override
                                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            }

                                            @Override
                                            protected void completed(BaseDownloadTask task) {
                                                uploadFile(filePath, item.getName(), "PDF", null);
                                            }

                                            @Override
                                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            }

                                            @Override
                                            protected void error(BaseDownloadTask task, Throwable e) {
                                                $.toast("文件下载失败，请重试");
                                                $.closeLoading();
                                            }

                                            @Override
                                            protected void warn(BaseDownloadTask task) {
                                                $.toast("文件下载失败，请重试");
                                                $.closeLoading();
                                            }

                                            @Override
                                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                                            }

                                            @Override
                                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                            }

                                            @Override
                                            protected void blockComplete(BaseDownloadTask task) {

                                            }
                                        }).start();
                            } else {
                                $.closeLoading();
                                $.toast("文件不存在");
                            }
                        }
                    });
                }
            });
        } else {
            // Import path for a file sent by another app. requireVipOrFinish gates the work, and
            // the file path is resolved from the Uri. The document name comes from
            // AppUtils.getBaseName and the type from the upper-cased AppUtils.getExtension of the
            // file's name. uploadFile opens the new document, and finishActivity(0) runs once it
            // is done.
            Uri uri = getIntent().getData();

            // 处理 uri
            if (uri != null) {
                $.openLoading();

                requireVipOrFinish(new Runnable() {
                    @Override
                    public void run() {
                        DocumentService.create($).refresh();

                        // Logged before the file is read, so the event counts import attempts, not
                        // successful uploads.
                        AppServices.get($).analytics().logEvent("4012", "其他应用打开");

                        String file = $.util().file().path($.getContext(), uri);

                        File temp = new File(file);
                        String name = AppUtils.getBaseName(temp.getName());
                        String type = AppUtils.getExtension(temp.getName()).toUpperCase();

                        uploadFile(file, name, type, new Runnable() {
                            @Override
                            public void run() {
                                $.finishActivity(0);
                            }
                        });

                    }
                }, true);
            } else {
                // With no id and no Uri there is nothing to show, so OfficeWebActivity takes over
                // with "w" and this activity closes.
                OfficeWebActivity.open($, "w");

                finish();
            }
        }
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_wps_document;
    }
}

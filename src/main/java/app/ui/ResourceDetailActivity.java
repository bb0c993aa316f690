/*
 * Shows a resource's detail page and handles buying, downloading and opening it. The id arrives
 * through KEY_ID. Each onResume calls loadData, which fetches the resource into the shared
 * resource field and calls renderDetail. renderDetail sets the download button to buy for
 * resources still in stub state and to download otherwise; a successful purchase reloads with
 * autoDownload, so download follows at once. For templates, download saves the file in a cache
 * directory, and uploadTemplate base64-encodes it on a worker thread, uploads it and opens the
 * returned document. Other resources copy their link and offer to send it to QQ.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.ppt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.repository.AdService;
import app.service.FavoriteService;
import app.service.DocumentService;
import app.request.ExportRequest;
import app.model.IdRef;
import app.model.StubArticle;
import m.query.annotation.MQBindElement;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;
import app.util.AppUtils;
import com.mimevan.ppt.main.ProElement;

public class ResourceDetailActivity extends BaseActivity3 {

    @MQBindElement(R.id.tv_content)
    ProElement contentView;

    @MQBindElement(com.mimevan.word.R.id.tv_collection)
    ProElement collectView;

    @MQBindElement(R.id.left_back)
    ProElement collectIcon;

    @MQBindElement(com.mimevan.word.R.id.tv_download)
    ProElement downloadView;

    @MQBindElement(com.mimevan.word.R.id.tv_title)
    ProElement titleView;

    @MQBindElement(com.mimevan.word.R.id.tv_download_count)
    ProElement downloadCountView;

    @MQBindElement(com.mimevan.word.R.id.tv_consume)
    ProElement consumeView;

    @MQBindElement(com.mimevan.word.R.id.tv_kt_vip)
    ProElement vipView;

    FavoriteService service;
    AdService presenter;

    /**
     * Null until the first successful loadData; renderDetail, download, buy's reload and
     * uploadTemplate all read it, so they depend on that load.
     */
    StubArticle resource;

    /**
     * Becomes true as soon as any load starts, so only the first onResume load shows the loading
     * indicator and later resumes refresh quietly.
     */
    boolean loaded = false;

    public static void start2(BaseActivity2 activity, String id) {
        Intent intent = new Intent(activity, ResourceDetailActivity.class);
        intent.putExtra("KEY_ID", id);
        activity.startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        presenter = AppServices.get($).newCartService();

        // WebView data must live in a per-process directory outside the main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            String packageName = getPackageName();
            // A process whose name equals the package name is the main process and keeps the
            // default directory. The suffix has to be set before the first WebView is created in a
            // process, which is why this runs in onInit ahead of any content loading.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        service = AppServices.get($).newProfileService();
        showNavBar($.stringResId(com.mimevan.word.R.string.resource_detail_title), true);
        AppServices.get($).analytics().logPageEvent("200", "进入秘籍页面");

        presenter.prefetch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("200", "进入秘籍页面");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume loaded is false, so this is loadData(true, false). After that every
        // resume reloads without the indicator, which picks up purchase and collect changes made
        // on other screens.
        loadData(!loaded, false);
    }


    /**
     * Builds an ExportRequest from the resource title, the upper-cased extension of the file name
     * and the current time, then reads and encodes the file off the main thread. The caller opens
     * the loading indicator; every path through onFinish closes it.
     */
    void uploadTemplate(final String path) {
        File file = new File(path);
        final ExportRequest request = new ExportRequest($);
        request.setTitle(resource.getTitle());
        request.setType(AppUtils.getExtension(file.getName()).toUpperCase());
        request.setTime($.util().date().time());
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Returning null tells onFinish that the file could not be opened, which leads
                    // to the parse-failure toast.
                    return null;
                }
                // The whole file is read into one byte array and then encoded, so memory use grows
                // with the template's size.
                byte[] buffer = $.util().bytes().parse(fileInputStream);
                return $.util().base64().encodeStr(buffer);
            }

            @Override
            public void onFinish(Object result) {
                if(result != null) {
                    request.setContent((String) result);

                    DocumentService.create($).upload(request, new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if(response.isSuccess()) {
                                IdRef idRef = response.getData(IdRef.class);
                                // The upload answers with an IdRef whose id names the created
                                // document, and that id is what WpsDocumentActivity opens.
                                WpsDocumentActivity.openDocument($, idRef.getId());
                            } else {
                                $.toast(response.getMessage());
                            }
                            $.closeLoading();
                        }
                    });
                } else {
                    $.toast("文件解析失败");
                    $.closeLoading();
                }
            }
        });
    }

    void renderDetail(boolean fromCache) {
        // A response can arrive after the user has left, so rendering stops once the activity is
        // finishing.
        if(isFinishing()) {
            return;
        }

        titleView.text(resource.getTitle());

        updateCollect();

        // Runs on every render, so each reload on resume reports another view.
        AppServices.get($).newRequestService().reportView(resource.getId());

        AppServices.get($).newAuthService().getConfig();

        downloadCountView.text(resource.getHitsText() + "人下载");

        if (resource.isStubState()) {
            // Not bought yet: the price, and the download button buys first.
            final int coin = resource.getExtend() == null ? 0 : resource.getExtend().getConsumeCoin();
            consumeView.text(coin + "学习币");
            downloadView.text(coin + "学习币下载资源");
            contentView.visible(0);
            vipView.visible(0);
            downloadView.click(element -> buy(coin));
        } else {
            consumeView.text("已购买");
            // The same stub flag that picks this label also makes download choose between the
            // template path and the copy-link path.
            if (resource.isStubFlag()) {
                downloadView.text("使用模板新建文档");
            } else {
                downloadView.text("下载资源");
            }
            contentView.visible(0);
            vipView.visible(0);

            if (!resource.isStubState()) {
                vipView.visible(8);
            }
            // The click listener is replaced on every render, so after a purchase and reload the
            // same button switches from buy to download.
            downloadView.click(element -> download());
        }
        contentView.webResponsive();
        // The resource content replaces every {CONTENT} placeholder in the bundled detail.html
        // before the page is loaded into the web view.
        contentView.webLoadHtml($.assetsFile("detail.html").replace("{CONTENT}", resource.getContent()));
    }

    public void download() {
        String url = resource.getStubText();
        if(resource.isStubFlag()) {
            final String dir = $.dirCache() + "/excel_template";
            // The file name is the text after the last slash, so ".../files/plan.xlsx" gives
            // "plan.xlsx". With no slash, lastIndexOf gives -1 and the substring starts at 0, so
            // the whole URL is used.
            final String fileName = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(dir);
            if(!file.exists()) {
                // mkdir creates only the last directory level, so the cache directory itself must
                // already exist.
                file.mkdir();
            }
            final String path = dir + "/" + fileName;

            // Files are cached by name, so opening the same template again uploads the saved copy
            // without downloading it.
            if(new File(path).exists()) {
                AppServices.get($).analytics().logEvent("" +
                        "4011", "打开模板");
                AppServices.get($).getResourceApi().recordDownload(getId());
                $.openLoading();
                uploadTemplate(path);
                return;
            }

            // The indicator stays open through the download, the encoding and the upload; error
            // and warn close it below, and uploadTemplate closes it on every other path.
            $.openLoading();

            FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setListener(new FileDownloadListener() {

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The download is recorded and the event logged only after the file
                            // has been written, right before it is uploaded.
                            AppServices.get($).getResourceApi().recordDownload(getId());
                            AppServices.get($).analytics().logEvent("4011", "打开模板");
                            uploadTemplate(path);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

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
                    }).start();
        } else {
            // The link is copied and the download recorded before the user answers the prompt; the
            // second button does nothing.
            $.clipboardText(url);
            AppServices.get($).getResourceApi().recordDownload(getId());
            $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {

                        @Override
                        public void onClick() {
                            // When launchApp returns false, the user is told QQ may not be
                            // installed; the link stays on the clipboard either way.
                            if(!AppUtils.launchApp($.getContext(), url)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    },
                    new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        }
    }

    /**
     * Buys the resource with coins after a confirm (login first); a bought resource is reloaded and
     * downloaded at once.
     */
    void buy(int coin) {
        if (!AppServices.get($).newSessionService().ensureLoggedIn()) {
            return;
        }
        $.confirm("需要消耗" + coin + "个学习币，确定要下载吗？", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                $.openLoading();
                // On success the page reloads with the indicator and autoDownload, so the button
                // switches and the download starts in one step; that reload's callback closes the
                // indicator.
                AppServices.get($).newSettingsService().buyResource(getId(), new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        if (response.isSuccess()) {
                            AppServices.get($).analytics().logEvent("204", "成功消耗资源币下载秘籍");
                            loadData(true, true);
                        } else {
                            // Only the failure path closes the indicator here.
                            $.closeLoading();
                            $.toast(response.getMessage());
                        }
                    }
                });
            }
        }, null);
    }

    void updateCollect() {
        // Called from every render, so the star icon and label always follow the latest
        // isCollected value.
        if(resource.isCollected()) {
            collectIcon.image(com.mimevan.word.R.mipmap.icon_star_collect_full);
            collectView.text("已收藏");
        } else {
            collectView.text("收藏");
            collectIcon.image(com.mimevan.word.R.mipmap.icon_star_collect);
        }
    }

    public String getId() {
        return getIntent().getStringExtra("KEY_ID");
    }

    void loadData(final boolean showLoading, final boolean autoDownload) {
        if(showLoading) {
            $.openLoading();
        }
        // Set before the response arrives, so a resume during the first request does not open a
        // second indicator.
        loaded = true;
        AppServices.get($).newRequestService().requestShareInfo(getId(), true, StubArticle.class, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if(showLoading) {
                    $.closeLoading();
                }
                if (response.isSuccess()) {
                    resource = response.getData(StubArticle.class);
                    resource.set$($);
                    renderDetail(response.isFullLoad());
                    if(autoDownload) {
                        // download runs after renderDetail, so it reads the freshly loaded, now
                        // purchased resource.
                        download();
                    }
                } else {
                    $.toast(response.getMessage());
                    // A failed load closes the screen, including a quiet reload started from
                    // onResume.
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource_detail;
    }
}

/*
 * Drives sharing through the OnekeyShare dialog for locked articles, learning articles, and
 * server-provided share templates for inviting friends or sharing the app. Templates are fetched
 * through app.service.ShareApi. A template image, when present, is downloaded to the cache
 * directory and decoded into a bitmap before shareWith fills in the dialog. Dialog outcomes reach
 * the caller's ResponseCallback either directly or through the article share callbacks, which also
 * look up a reward.
 */
package app.account;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.model.Article;
import app.model.LockedArticle;
import app.model.ShareInfo;
import app.model.UserInfo;
import app.repository.ShareRepository;
import app.request.AppServices;
import app.request.BaseService;
import app.result.Result;
import app.service.TemplateResolver;

import m.query.main.MQManager;

public class ShareApi extends BaseService implements ShareRepository {

    /**
     * Created once in the constructor and used by fetchShareTemplate for template lookups.
     */
    app.service.ShareApi shareService;

    public ShareApi(MQManager manager) {
        super(manager);
        this.shareService = app.service.ShareApi.create(manager);
    }

    @Override
    public void inviteFriends(ResponseCallback callback) {
        // Shares the server template stored under the "invate" key; shareApp does the same with
        // "app".
        fetchShareTemplate("invate", callback);
    }

    @Override
    public void shareArticle(LockedArticle article, ResponseCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(article.getTitle());
        String idid = "";
        UserInfo info = AppServices.get(manager).newSessionService().getMembership();
        if (info != null) {
            idid = info.getUid();
            // The result of this request is ignored, and the dialog is shown without waiting for
            // it.
            app.service.ShareApi.create(manager).loadCategory(article.getId(), new ResponseCallback() {
                @Override
                public void onResult(Result output) {

                }
            });
        }


        // The same URL is used as both the title link and the content link.
        String path = manager.util().str().format(ApiUrls.SHARE_ARTICLE_URL, idid, article.getId());
        oks.setTitleUrl(path);
        oks.setUrl(path);
        oks.setText(article.getExcerpt());
        oks.setCallback(new AppShareCallback(this, callback));

        oks.setImageUrl(article.getLockedLabel());
        oks.setComment(article.getExcerpt());
        oks.show(manager.getContext());
    }

    @Override
    public void shareImage(final ShareInfo output, final ResponseCallback callback) {
        final OnekeyShare oks = new OnekeyShare();
        // With a blank image URL the dialog opens at once with no image; otherwise it opens only
        // after the download finishes.
        if (manager.util().str().isNotBlank(output.getShareImage())) {
            // Every download writes to the same fixed file name in the cache directory, so each
            // share overwrites the previous image.
            final String path = manager.dirCache() + "/share_img.jpg";

            FileDownloader.getImpl().create(output.getShareImage())
                    .setPath(path)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The bitmap is decoded from the downloaded file and set as image data
                            // rather than as an image URL.
                            Bitmap bitmap = manager.util().image().parse(path);
                            oks.setImageData(bitmap);
                            shareWith(oks, output, callback);
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // A failed download ends with an error, and the dialog is never shown.
                            deliverError(callback, "文件下载失败");
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            // A warn callback reports success to the caller without opening the
                            // dialog.
                            deliverSuccess(callback);
                        }
                    }).start();
        } else {
            shareWith(oks, output, callback);
        }
    }

    void shareWith(OnekeyShare oks, ShareInfo info, final ResponseCallback callback) {
        oks.setTitle(info.getShareTitle());
        String url = info.getShareUrl();


        // For members the share URL goes through TemplateResolver.expandTemplate, while guests get
        // the raw URL. A null URL leaves the dialog's links unset.
        if (AppServices.get(manager).newSessionService().getMembership() != null) {
            url = TemplateResolver.create(manager).expandTemplate(info.getShareUrl());
        }

        if (url != null) {
            oks.setTitleUrl(url);
            oks.setUrl(url);
        }

        oks.setText(info.getShareDescription());
        oks.setTitle(info.getShareTitle());
        // Template shares report completion directly with a plain success message, without a
        // reward lookup.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                deliverMessage(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                deliverError(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                deliverError(callback, "取消分享");
            }
        });

        oks.show(manager.getContext());
    }


    public void fetchShareTemplate(String type, final ResponseCallback callback) {
        // The loading indicator is closed as the first step of the result handler, on both success
        // and failure.
        manager.openLoading();
        shareService.searchRecords(type, new ResponseCallback() {
            @Override
            public void onResult(Result output) {

                manager.closeLoading();
                if (output.isSuccess()) {
                    ShareInfo info = output.getData(ShareInfo.class);

                    shareImage(info, callback);
                } else {
                    // A failed template lookup is reported as success, and no dialog is shown.
                    deliverSuccess(callback);
                }
            }
        });
    }

    @Override
    public void shareLearningArticle(Article article, ResponseCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(article.getTitle());
        oks.setTitleUrl(article.getStatusText());
        oks.setUrl(article.getStatusText());
        oks.setText(article.getExcerpt());
        // Uses ArticleShareCallback, so a completed share triggers the same "share_article" reward
        // lookup as shareArticle.
        oks.setCallback(new ArticleShareCallback(this, callback));

        oks.setImageUrl("http://res.example/upload/20190709/8538f3bf2aba8d211037a1ce6219e49d.png");
        oks.setComment(article.getExcerpt());
        oks.show(manager.getContext());
    }

    @Override
    public void shareApp(ResponseCallback callback) {
        fetchShareTemplate("app", callback);
    }
}

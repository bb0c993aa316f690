/*
 * Turns the share dialog's outcome for a learning article into a result on the caller's
 * ResponseCallback. Cancel and error become error messages, and a completed share starts a reward
 * lookup before anything is reported.
 */
package app.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.request.AppServices;

class ArticleShareCallback implements PlatformActionListener {
    final ShareApi shareApi;
    final ResponseCallback callback;

    ArticleShareCallback(ShareApi shareApi, ResponseCallback callback) {
        this.shareApi = shareApi;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareApi.deliverError(callback, "取消分享");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The same "share_article" key is looked up as for locked articles.
        // ArticleShareRewardCallback then turns the lookup result into the caller's success
        // message.
        AppServices.get(shareApi.manager).newFeedService().loadGradeByKey("share_article",
                new ArticleShareRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareApi.deliverError(callback, "分享出错");
    }
}

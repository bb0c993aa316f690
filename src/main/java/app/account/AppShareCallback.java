/*
 * Turns the share dialog's outcome for a locked article into a result on the caller's
 * ResponseCallback. Cancel and error become error messages, and a completed share starts a reward
 * lookup before anything is reported.
 */
package app.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.request.AppServices;

class AppShareCallback implements PlatformActionListener {
    final ShareApi shareApi;
    final ResponseCallback callback;

    AppShareCallback(ShareApi shareApi, ResponseCallback callback) {
        this.shareApi = shareApi;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareApi.deliverError(callback, "取消分享");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share is not reported here. The "share_article" grade lookup decides,
        // through AppShareRewardCallback, which success message the caller gets.
        AppServices.get(shareApi.manager)
                .newFeedService().loadGradeByKey("share_article",
                new AppShareRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareApi.deliverError(callback, "分享出错");
    }
}

/*
 * Chooses the message after a completed locked-article share. If the "share_article" grade request
 * succeeds, the caller gets a message mentioning the reward; otherwise it gets plain success. Both
 * go through deliverMessage.
 */
package app.account;

import app.callback.ResponseCallback;
import app.result.Result;

class AppShareRewardCallback implements ResponseCallback {
    final AppShareCallback parent;

    AppShareRewardCallback(AppShareCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Result output) {
        if (output.isSuccess()) {
            parent.shareApi.deliverMessage(parent.callback, "分享成功，学习币已奉上，请查收！");
        } else {
            parent.shareApi.deliverMessage(parent.callback, "分享成功！");
        }
    }
}

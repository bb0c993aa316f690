/*
 * Reports a completed learning-article share. A successful grade lookup yields the reward message
 * and a failed one yields plain success, so the caller never sees an error from this step.
 */
package app.account;

import app.callback.ResponseCallback;
import app.result.Result;

class ArticleShareRewardCallback implements ResponseCallback {
    final ArticleShareCallback parent;

    ArticleShareRewardCallback(ArticleShareCallback parent) {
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

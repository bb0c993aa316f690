package app.content;

import app.result.Result;
import callback.ResultCallback;

/**
 * Both branches report success to the caller. Only the message changes, depending on the reward
 * result.
 */
class ShareRewardCallback implements ResultCallback {
    final ShareCallback shareCallback;

    ShareRewardCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onResult(Result result) {
        // The reward message is sent in the isSuccess() branch. Every other result gets the plain
        // success message.
        if (result.isSuccess()) {
            shareCallback.service.callbackSuccessMessage(shareCallback.callback, "分享成功，学习币已奉上，请查收！");
        } else {
            shareCallback.service.callbackSuccessMessage(shareCallback.callback, "分享成功！");
        }
    }
}

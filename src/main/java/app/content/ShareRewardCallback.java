package app.content;

import app.result.Result;
import callbacks.ResultCallback;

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
        // The reward message is sent in the isFailure() branch. Every other result gets the plain
        // success message.
        if (result.isFailure()) {
            shareCallback.service.callBackSuccessMessage(shareCallback.callback, "分享成功，学习币已奉上，请查收！");
        } else {
            shareCallback.service.callBackSuccessMessage(shareCallback.callback, "分享成功！");
        }
    }
}

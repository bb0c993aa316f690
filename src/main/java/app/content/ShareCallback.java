package app.content;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import app.request.AppServices;
import callback.ResultCallback;

/**
 * Relays article share outcomes to the caller. Cancel and error become error callbacks, while
 * completion first asks the task manager to complete the share_article task and lets
 * ShareRewardCallback report success.
 */
class ShareCallback implements PlatformActionListener {
    final ShareService service;
    final ResultCallback callback;

    ShareCallback(ShareService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        service.callbackError(callback, "取消分享");
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // 分享奖励
        AppServices.get(service.manager).taskManager().completeTask("share_article", new ShareRewardCallback(this));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        service.callbackError(callback, "分享出错");
    }
}

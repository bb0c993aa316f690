package app.account;

import app.repository.ShareLauncherApi;
import app.config.WebConfig;
import app.request.BaseService;
import app.util.StatsSdk;

import m.query.main.MQManager;

/**
 * Forwards to StatsSdk sharing. Every method silently does nothing when WebConfig.SHARE_ENABLED is
 * false, with no callback and no error.
 */
public class ShareLauncher extends BaseService implements ShareLauncherApi {

    public ShareLauncher(MQManager manager) {
        super(manager);
    }

    @Override
    public void shareToWeChat(String title, String content) {
        if (WebConfig.SHARE_ENABLED) {
            StatsSdk.shareWeChat(manager.getContext(), title, content);
        }
    }

    @Override
    public void shareToQQ(String title, String content) {
        if (WebConfig.SHARE_ENABLED) {
            StatsSdk.shareQq(manager.getContext(), title, content);
        }
    }

    @Override
    public void shareToSystem(String title, String content) {
        if (WebConfig.SHARE_ENABLED) {
            StatsSdk.shareSystem(manager.getContext(), title, content);
        }
    }
}

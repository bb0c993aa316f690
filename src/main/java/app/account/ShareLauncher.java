/*
 * Passes a title and text to StatsSdk's WeChat, QQ or system share, using the manager's context,
 * with one method per target.
 */
package app.account;

import app.repository.ShareLauncherApi;
import app.settings.AppFlags;
import app.request.BaseService;
import app.util.StatsSdk;

import m.query.main.MQManager;

/**
 * Forwards to StatsSdk sharing. Every method silently does nothing when AppFlags.statsEnabled is
 * false, with no callback and no error.
 */
public class ShareLauncher extends BaseService implements ShareLauncherApi {

    public ShareLauncher(MQManager manager) {
        super(manager);
    }

    @Override
    public void shareToWeChat(String title, String content) {
        if (AppFlags.statsEnabled) {
            // Only the title and content strings are passed and no callback is given, so the
            // caller learns nothing about the outcome.
            StatsSdk.shareWeChat(manager.getContext(), title, content);
        }
    }

    @Override
    public void shareToQQ(String title, String content) {
        if (AppFlags.statsEnabled) {
            StatsSdk.shareQq(manager.getContext(), title, content);
        }
    }

    @Override
    public void shareToSystem(String title, String content) {
        if (AppFlags.statsEnabled) {
            StatsSdk.shareSystem(manager.getContext(), title, content);
        }
    }
}

/*
 * Declares plain-text sharing to WeChat, to QQ or to the system share sheet, each taking a title
 * and a body.
 */
package app.repository;

/**
 * Plain text sharing of the word half (implemented by app.account.ShareLauncher).
 */
public interface ShareLauncherApi {
    void shareToWeChat(String title, String content);

    void shareToQQ(String title, String content);

    void shareToSystem(String title, String content);
}

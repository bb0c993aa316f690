/*
 * Declares the app-level calls: config loading and reloading next to a cached copy, a version
 * check that returns an int, permission requests, opening URLs or HTML, the privacy pages, and the
 * channel, machine id and domain lookups.
 */
package managers;

import callback.ResultCallback;
import com.mimevan.ppt.model.response.AppConfigModel;

/**
 * App config, version check, permissions and the built-in pages.
 */
public interface AppManager {
    void loadConfig(ResultCallback callback);

    String getPrivacyPolicyHtml();

    void requestPermissions(String[] permissions, ResultCallback callback);

    void openHtmlInBrowser(String html);

    AppConfigModel getCachedConfig();

    int checkVersionUpdate(AppConfigModel appConfigModel);

    void openUrlInBrowser(String url);

    String getChannelName();

    String getUserPrivacyHtml();

    void openExternalUrl(String url);

    void showPrivacyPolicy();

    void reloadConfig(boolean clearCache, ResultCallback resultCallback);

    void showUserPrivacyPolicy();

    String getMachineId();

    String getDomain();
}

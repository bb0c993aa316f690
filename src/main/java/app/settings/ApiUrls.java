/*
 * Holds the app-config URL template, built on ApiHost.HOST, whose placeholders the caller fills
 * in.
 */
package app.settings;

/**
 * URL template of the app configuration (AppInfoPresenterImpl). {0} app version, {1} channel name.
 */
public final class ApiUrls {

    public static final String APP_CONFIG = ApiHost.HOST + "/api/app/config?version={0}&channel={1}";

    private ApiUrls() {
    }
}

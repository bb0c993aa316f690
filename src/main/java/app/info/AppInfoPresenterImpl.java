/*
 * Provides app-level services on top of the shared MQManager. It loads and caches the remote app
 * configuration and compares the running version against it. It fills the privacy page templates
 * from assets and opens them, or urls, in WebBrowserActivity. It also requests runtime permissions
 * and builds the channel name and a per-install id. The configuration lives in a static field
 * shared by every instance: loadConfig fills it on the first successful response and serves it
 * from then on, and reloadConfig can clear it first. Permission results return through a listener
 * set on the current MQActivity before the request goes out, matched by request code 100.
 */
package app.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.WebBrowserActivity;
import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import app.result.Result;
import app.settings.ApiUrls;
import api.BaseApi;
import app.request.AppServices;
import managers.AppManager;
import m.query.activity.MQActivity;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;
import callback.ResultCallback;

public class AppInfoPresenterImpl extends BaseApi implements AppManager {
    /**
     * Null until a load succeeds. Because it is static, all instances and getCachedConfig see the
     * same value, and only reloadConfig(true) sets it back to null.
     */
    private static AppConfigModel cachedConfig = null;

    public AppInfoPresenterImpl(MQManager $) {
        super($);
    }

    @Override
    public void loadConfig(final ResultCallback callback) {
        // The static field is read once into this local, so the cached branch below delivers the
        // value that was seen at this check.
        final AppConfigModel cachedConfig = AppInfoPresenterImpl.cachedConfig;
        if (cachedConfig == null) {
            final String channelName = getChannelName();
            final String appVersion = manager.appVersion();
            // The version and channel name are passed in this order, so the placeholders in the
            // APP_CONFIG template must take them in the same order.
            String url = manager.util().str().format(ApiUrls.APP_CONFIG, appVersion, channelName);
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                    // A network failure leaves the cache null, so the next call tries the request
                    // again.
                    callbackNetworkFailure(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                    ResponseApiModel apiModel = ResponseApiModel.create(manager, mqHttpResult.getResult());
                    if (apiModel.isSuccess()) {
                        // When the body parses to null, a default model built on the manager is
                        // stored instead. After any response marked successful the cache is
                        // non-null, and later calls skip the network.
                        AppInfoPresenterImpl.cachedConfig = apiModel.getData(AppConfigModel.class);
                        if (AppInfoPresenterImpl.cachedConfig == null) {
                            AppInfoPresenterImpl.cachedConfig = new AppConfigModel(manager);
                        }
                        callbackSuccessData(callback, AppInfoPresenterImpl.cachedConfig);
                    } else {
                        // A response not marked successful reports its message and caches nothing.
                        callbackFailure(callback, apiModel.getMessage());
                    }
                }
            });
        } else {
            callbackSuccessData(callback, cachedConfig);
        }
    }

    @Override
    public String getPrivacyPolicyHtml() {
        // Every occurrence of each placeholder is replaced, and a placeholder not listed here
        // stays as literal text. The app name comes from the library's resources, while the
        // company fields come from the app's own resources.
        return manager.readAssetsFile("app_privacy.html")
                .replace("{PACKAGE}", manager.packageName())
                .replace("{APPNAME}", manager.stringResId(m.query.R.string.app_name))
                .replace("{COMPANYNAME}", manager.stringResId(R.string.company_name))
                .replace("{COMPANYADDRESS}", manager.stringResId(R.string.company_address));
    }

    @Override
    public void requestPermissions(String[] permissions, final ResultCallback callback) {
        // The listener is registered before the request is sent, so it is already in place when
        // the result arrives.
        manager.getActivity(MQActivity.class).setActivityRequestPermissionsResult(new MQActivity.MQOnActivityRequestPermissionsResult() {
            @Override
            public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Only request code 100 is handled, the same code used in the request below. Only
                // the first grant entry decides the result: granted gives success, denied gives
                // one error message, and a null or empty array gives a different one.
                if (requestCode == 100) {
                    callback.onResult(grantResults != null && grantResults.length > 0 ? grantResults[0] == PackageManager.PERMISSION_GRANTED ? Result.success() : Result.errorMessage("被拒绝") : Result.errorMessage("未知操作"));
                }
            }
        });
        // Runtime permissions only exist from API 23; older versions are granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            manager.requestPermission(permissions, 100);
        } else {
            callback.onResult(Result.success());
        }
    }

    @Override
    public void openHtmlInBrowser(String html) {
        // The html travels as a string extra. openUrlInBrowser differs from this method only in
        // using the STRING_EXTRA_URL key.
        Intent browserIntent = new Intent(manager.getContext(), WebBrowserActivity.class);
        browserIntent.putExtra("STRING_EXTRA_HTML", html);
        manager.getActivity().startActivity(browserIntent);
    }

    @Override
    public AppConfigModel getCachedConfig() {
        return cachedConfig;
    }

    // Returns 2 when the app is below the minimum version, 1 when a newer version exists, else 0.
    @Override
    public int checkVersionUpdate(AppConfigModel appConfigModel) {
        // A null config always yields 0.
        if (appConfigModel != null) {
            String newVersionName = appConfigModel.getCurrentVersion();
            String minVersionName = appConfigModel.getMinVersion();
            String appVersionName = manager.appVersion();
            // The minimum version is checked only inside this branch. A build that isApp
            // NewVersion reports as older than both the current and the minimum version gets 2,
            // older only than the current gets 1, and otherwise the result is 0.
            if (appConfigModel.isAppNewVersion(appVersionName, newVersionName)) {
                if (appConfigModel.isAppNewVersion(appVersionName, minVersionName)) {
                    return 2;
                }
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void openUrlInBrowser(String url) {
        Intent browserIntent = new Intent(manager.getContext(), WebBrowserActivity.class);
        browserIntent.putExtra("STRING_EXTRA_URL", url);
        manager.getActivity().startActivity(browserIntent);
    }

    @Override
    public String getChannelName() {
        String channelName = manager.metaDataApplication("APPSTORE_CHANNEL");
        // If the metadata still holds the literal text "{APPSTORE_CHANNEL}", a fixed default
        // suffix replaces it. Otherwise the channel is appended to the fixed prefix, so a channel
        // "store" gives the prefix followed by "store".
        return "Excel助理" + (channelName.equals("{APPSTORE_CHANNEL}") ? "官网" : channelName);
    }

    @Override
    public String getUserPrivacyHtml() {
        return manager.readAssetsFile("user_privacy.html")
                .replace("{PACKAGE}", manager.packageName())
                .replace("{APPNAME}", manager.stringResId(m.query.R.string.app_name))
                .replace("{COMPANYNAME}", manager.stringResId(R.string.company_name))
                .replace("{COMPANYADDRESS}", manager.stringResId(R.string.company_address));
    }

    @Override
    public void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW passes the url to whichever app handles it, unlike openUrlInBrowser, which
        // stays inside WebBrowserActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        manager.startActivity(intent);
    }

    @Override
    public void showPrivacyPolicy() {
        // The call goes through the AppManager that AppServices returns for this manager, not
        // through this instance directly.
        AppServices.get(manager).appManager().openHtmlInBrowser(getPrivacyPolicyHtml());
    }

    @Override
    public void reloadConfig(boolean clearCache, ResultCallback resultCallback) {
        if (clearCache) {
            // Clearing forces loadConfig to fetch again. Without clearCache, an existing cached
            // config is returned unchanged.
            AppInfoPresenterImpl.cachedConfig = null;
        }
        loadConfig(resultCallback);
    }

    @Override
    public void showUserPrivacyPolicy() {
        AppServices.get(manager).appManager().openHtmlInBrowser(getUserPrivacyHtml());
    }
    /**
     * An id made once per install and kept in the settings; the detail urls carry it.
     */
    @Override
    public String getMachineId() {
        String machineId = manager.prop("APP_PROP_MACHINE_ID", String.class);
        if (machineId == null || machineId.isEmpty()) {
            // UUID.toString gives 36 characters that include four dashes, so removing them leaves
            // a 32-character hex id, which is then saved for later calls.
            machineId = java.util.UUID.randomUUID().toString().replace("-", "");
            manager.prop("APP_PROP_MACHINE_ID", machineId);
        }
        return machineId;
    }

    /**
     * The app's package name, sent with a log-in to say which app signs in.
     */
    @Override
    public String getDomain() {
        return manager.getContext().getPackageName();
    }
}

/*
 * Keeps app settings and the signed-in user's auth result as named props in MQManager's store.
 * Each getter turns a missing value into a default: false, true, 0, an empty string or null. The
 * open-app-date keys are scoped per user by buildScopedKey, which reads the stored auth result, so
 * those keys change when the auth result is saved or cleared. init prepares Realm with the
 * application context.
 */
package app.info;

import com.mimevan.ppt.model.response.AuthResultModel;

import api.BaseApi;
import io.realm.Realm;
import manager.AppPropManager;
import m.query.main.MQManager;

public class AppPropStoreImpl extends BaseApi implements AppPropManager {
    public AppPropStoreImpl(MQManager $) {
        super($);
    }

    // Appends the current user's id to the key when scoped per user and someone is logged in.
    private String buildScopedKey(String key, boolean useUser) {
        if (useUser) {
            AuthResultModel authResultModel = getAuthResult();
            if (authResultModel != null && authResultModel.getUser() != null) {
                // For example, with user id 42 the key APP_PROP_OPEN_APP_DATE becomes
                // APP_PROP_OPEN_APP_DATE_42. With nobody logged in the key is left unchanged, so
                // logged-out use shares one value.
                key = key + "_" + authResultModel.getUser().getId();
            }
        }
        return key;
    }

    @Override
    public void saveAuthResult(AuthResultModel authResultModel) {
        // The auth key must stay unscoped. buildScopedKey reads the auth result through this same
        // key, so scoping it would make the lookup depend on itself.
        manager.prop(buildScopedKey("APP_PROP_CURRENT_AUTH_RESULT", false), authResultModel);
    }

    @Override
    public boolean isAppStoreRated() {
        // Unset means not rated.
        Boolean isAppStorRating = manager.prop("APP_PROP_APP_STORE_RATING", Boolean.class);
        if (isAppStorRating == null) {
            return false;
        }
        return isAppStorRating.booleanValue();
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        manager.prop("APP_PROP_AGREE_USER_PRIVACY", agreed);
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        manager.prop("APP_PROP_ENABLE_CACHE", enabled);
    }

    @Override
    public boolean isPrivacyAgreed() {
        Boolean isAgreeUserPrivacy = manager.prop("APP_PROP_AGREE_USER_PRIVACY", Boolean.class);
        if (isAgreeUserPrivacy == null) {
            return false;
        }
        return isAgreeUserPrivacy.booleanValue();
    }

    @Override
    public String getOpenAppDate() {
        String openAppDate = buildScopedKey("APP_PROP_OPEN_APP_DATE", true);
        // The key is built from whichever user is logged in at call time, and an empty string is
        // returned when nothing is stored for it.
        if (manager.propExist(openAppDate)) {
            return manager.prop(openAppDate, String.class);
        }
        return "";
    }

    @Override
    public void recordOpenTime() {
        // The time is written only while none is stored, so the first recorded open time is kept
        // on later calls.
        if (getOpenTime() == 0) {
            manager.prop(buildScopedKey("APP_PROP_OPEN_TIME", false), manager.util().date().time());
        }
    }

    @Override
    public void clearAuthResult() {
        String authResult = buildScopedKey("APP_PROP_CURRENT_AUTH_RESULT", false);
        // The existence check means clearing an auth result that was never saved does nothing.
        if (manager.propExist(authResult)) {
            manager.propRemove(authResult);
        }
    }

    @Override
    public long getOpenTime() {
        Long openTime = manager.prop(buildScopedKey("APP_PROP_OPEN_TIME", false), Long.class);
        if (openTime == null) {
            return 0;
        }
        return openTime;
    }

    @Override
    public boolean isCacheEnabled() {
        Boolean isCacheEnabled = manager.prop("APP_PROP_ENABLE_CACHE", Boolean.class);
        if (isCacheEnabled == null) {
            // Unlike the other flags, caching defaults to enabled when it has never been set.
            return true;
        }
        return isCacheEnabled.booleanValue();
    }

    @Override
    public AuthResultModel getAuthResult() {
        AuthResultModel resultModel = manager.prop(buildScopedKey("APP_PROP_CURRENT_AUTH_RESULT", false), AuthResultModel.class);
        if (resultModel != null) {
            // The manager is re-attached to the model read back from the store before it is
            // returned. When nothing is saved, the result is null.
            resultModel.set$(manager);
        }
        return resultModel;
    }

    @Override
    public void setOpenAppDate(String openAppDate) {
        manager.prop(buildScopedKey("APP_PROP_OPEN_APP_DATE", true), openAppDate);
    }

    @Override
    public void setAppStoreRated(boolean rated) {
        manager.prop("APP_PROP_APP_STORE_RATING", rated);
    }

    /**
     * Prepares the on-device store that the play history and the local collection are kept in.
     */
    @Override
    public void init() {
        Realm.init(manager.getContext());
    }
}

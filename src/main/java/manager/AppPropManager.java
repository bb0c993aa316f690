/*
 * Declares the store of device-side state: the saved auth result, the privacy-agreed,
 * cache-enabled and app-store-rated flags, and the open date and open time, along with init.
 */
package manager;

import com.mimevan.ppt.model.response.AuthResultModel;

/**
 * Settings and the stored auth kept on the device.
 */
public interface AppPropManager {
    void saveAuthResult(AuthResultModel authResultModel);

    boolean isAppStoreRated();

    void setPrivacyAgreed(boolean agreed);

    void setCacheEnabled(boolean enabled);

    boolean isPrivacyAgreed();

    String getOpenAppDate();

    void recordOpenTime();

    void clearAuthResult();

    long getOpenTime();

    boolean isCacheEnabled();

    AuthResultModel getAuthResult();

    void setOpenAppDate(String openAppDate);

    void setAppStoreRated(boolean rated);

    void init();
}

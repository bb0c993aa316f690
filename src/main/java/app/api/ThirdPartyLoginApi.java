/*
 * authorize answers through LoginCallback, which carries a three-way state plus a TextBundle,
 * instead of the ResponseCallback the other services use.
 */
package app.api;

import app.model.TextBundle;

/**
 * WeChat/QQ sign-in through ShareSDK (implemented by app.account.ThirdPartyLogin).
 */
public interface ThirdPartyLoginApi {
    void authorize(String platformId, LoginCallback cb);

    /**
     * state: 1 signed in (data holds the identity), 0 cancelled, -1 failed.
     */
    interface LoginCallback {
        void onResult(int state, TextBundle data);
    }
}

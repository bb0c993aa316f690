/*
 * A one-call contract that answers through ResponseCallback.
 */
package app.api;

import app.callback.ResponseCallback;

/**
 * VIP banner entries of the word half (implemented by app.account.VipFilterLoader).
 */
public interface VipApi {
    void loadRecommended(ResponseCallback cb);
}

/*
 * Token data from login: the access token plus two integer expiry values, expires and expires_in,
 * which UserSession.isExpired adds together with a margin to decide expiry.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthInfo extends BaseModel {
    @Expose
    @SerializedName("expires_in")
    int expiresIn;

    @Expose
    @SerializedName("expires")
    int expires;

    @Expose
    @SerializedName("access_token")
    String accessToken;

    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    protected AuthInfo() {
        super(null);
    }
}

package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class AuthInfo extends BaseModel {
    @Bindable
    @Key("expires_in")
    int expiresIn;

    @Bindable
    @Key("expires")
    int expires;

    @Bindable
    @Key("access_token")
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

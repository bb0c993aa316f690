/*
 * Holds the authentication reply: the access token, the user id and two expiry values, all mapped
 * from JSON by Gson.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAuthModel extends BaseModel {
    public UserAuthModel(MQManager $) {
        super($);
    }

    /**
     * Both expiry fields are plain ints read from separate keys, "expires" and "expires_in"; this
     * class does not convert or relate them.
     */
    @Expose
    @SerializedName("expires")
    int expires;

    @Expose
    @SerializedName("expires_in")
    int expiresIn;

    /**
     * Mapped from "access_token", so getToken returns that value.
     */
    @Expose
    @SerializedName("access_token")
    String token;

    @Expose
    @SerializedName("user_id")
    String userId;

    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

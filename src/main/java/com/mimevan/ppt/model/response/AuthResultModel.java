/*
 * Holds the user info and auth token data returned by a login, plus the third-party type set
 * locally. isAuthDue decides from that auth data and the current time whether the login has
 * expired.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResultModel extends BaseModel {

	@Expose
	@SerializedName("userinfo")
	UserModel user;

	@Expose
	@SerializedName("authinfo")
	UserAuthModel userAuth;

	String thirdType;

	public AuthResultModel(MQManager $) {
        super($);
    }

	public String getThirdType() {
		// Null is replaced by an empty string and kept in the field, so this getter never returns
		// null.
		if(thirdType == null) {
			thirdType = "";
		}
		return thirdType;
	}

	public UserModel getUser() {
        return user;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    public boolean isAuthDue() {
        if(userAuth == null) {
            return true;
        }

        // Due once expires + expiresIn + 300 is no longer above the current time; example: 1000 +
        // 7200 + 300 = 8500 is due at time 8500 but not at 8499.
        return (!(userAuth.getExpires() + userAuth.getExpiresIn() + 300 > MQUtility.instance().date().time()));
    }

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public void setUser(UserModel user) {
        this.user = user;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }
}

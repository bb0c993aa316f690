/*
 * The user and token pair decoded from the "userinfo" and "authinfo" objects, plus a remark held
 * only in memory.
 */
package app.model;

import m.query.main.MQUtility;
import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSession extends BaseModel {
    @Expose
    @SerializedName("userinfo")
    UserInfo userInfo;

    @Expose
    @SerializedName("authinfo")
    AuthInfo authInfo;

    String remark;

    /**
     * Lazily replaces null with "", so callers never receive null.
     */
    public String getRemark() {
        if (this.remark == null) {
            this.remark = "";
        }
        return remark;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * A session with no token counts as expired. Otherwise it expires once the current time
     * reaches expires plus expires_in plus 300; for example, 1000, 7200 and 300 mean expired from
     * 8500 on.
     */
    public boolean isExpired() {
        if (this.authInfo == null) {
            return true;
        }

        return this.authInfo.getExpires() + this.authInfo.getExpiresIn() + 300 <= MQUtility.instance().date().time();
    }

    public void setUserInfo(UserInfo i) {
        this.userInfo = i;
    }

    public void setAuthInfo(AuthInfo ai) {
        this.authInfo = ai;
    }

    protected UserSession() {
        super(null);
    }


}

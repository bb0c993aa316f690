/*
 * A user's profile, coin balance, score and membership data decoded from JSON. Membership validity
 * combines the vip or nvip flag with a threshold on vipTime, and isVipValid and isNvipValid each
 * build on hasValidMembership.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseModel {
    @Expose
    @SerializedName("uid")
    String uid;

    @Expose
    @SerializedName("user_nickname")
    String nickname;

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("coin")
    int coin;

    @Expose
    @SerializedName("score")
    int score;

    @Expose
    @SerializedName("vip_datetime")
    String vipDatetime;

    @Expose
    @SerializedName("vip")
    boolean vip;

    @Expose
    @SerializedName("nvip")
    boolean nvip;

    @Expose
    @SerializedName("vip_time")
    long vipTime;

    /**
     * String concatenation makes a null uid read as "null" rather than throwing.
     */
    public String getUidText() {
        return getUid() + "";
    }

    /**
     * The code a user sends the WeChat service to activate, as group A's: "A_" and the uid.
     */
    public String getActivationCode() {
        // A null uid gives "A_null".
        return "A_" + getUid();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public long getVipTime() {
        return vipTime;
    }

    public String getVipDatetime() {
        return vipDatetime;
    }

    /**
     * Requires the vip or nvip flag and a vipTime strictly above 4000000000. For example, vip true
     * with vipTime 4000000001 passes, while exactly 4000000000 fails.
     */
    public boolean hasValidMembership() {
        return (isVip() || isNvip()) && getVipTime() > 4000000000L;
    }

    public boolean isNvipValid() {
        return isNvip() && hasValidMembership();
    }

    public boolean isNvip() {
        return nvip;
    }

    /**
     * A set vip flag alone is not enough; the vipTime check in hasValidMembership must pass as
     * well.
     */
    public boolean isVipValid() {
        return isVip() && hasValidMembership();
    }

    public boolean isVip() {
        return vip;
    }

    protected UserInfo() {
        super(null);
    }
}

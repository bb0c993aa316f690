/*
 * Describes a user profile mapped from JSON: avatar, coin balance, score, email, id, mobile,
 * nickname, sex, VIP flag and VIP time. Several fields take names that differ from their JSON
 * keys. One derived value prefixes the user id to form a code.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel extends BaseModel {
    public UserModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Read from the JSON key "score" and exposed as getDownloadScore.
     */
    @Expose
    @SerializedName("score")
    int downloadScore;

    @Expose
    @SerializedName("user_email")
    String email;

    /**
     * Read from "uid", not "id".
     */
    @Expose
    @SerializedName("uid")
    String id;

    @Expose
    @SerializedName("mobile")
    String mobile;

    @Expose
    @SerializedName("user_nickname")
    String nickName;

    @Expose
    @SerializedName("sex")
    int sex;

    @Expose
    @SerializedName("vip")
    boolean vip;

    /**
     * Kept as the raw string from "vip_datetime", separate from the boolean vip flag.
     */
    @Expose
    @SerializedName("vip_datetime")
    String vipTime;

    /**
     * Builds the code by prefixing "A_" to the user id, so id "42" gives "A_42"; with a null id,
     * Java string concatenation gives "A_null".
     */
    public String getAddWechatCode() {
        return "A_" + getId();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}

package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class UserInfo extends BaseModel {
    @Bindable
    @Key("uid")
    String uid;

    @Bindable
    @Key("user_nickname")
    String nickname;

    @Bindable
    @Key("avatar")
    String avatar;

    @Bindable
    @Key("coin")
    int coin;

    @Bindable
    @Key("score")
    int score;

    @Bindable
    @Key("vip_datetime")
    String vipDatetime;

    @Bindable
    @Key("vip")
    boolean vip;

    @Bindable
    @Key("nvip")
    boolean nvip;

    @Bindable
    @Key("vip_time")
    long vipTime;

    public String getUidText() {
        return getUid() + "";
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

    public boolean hasValidMembership() {
        return (isVip() || isNvip()) && getVipTime() > 4000000000L;
    }

    public boolean isNvipValid() {
        return isNvip() && hasValidMembership();
    }

    public boolean isNvip() {
        return nvip;
    }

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

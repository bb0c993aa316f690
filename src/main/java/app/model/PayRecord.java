package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class PayRecord extends BaseModel {
    @Bindable
    @Key("user")
    UserInfo user;

    @Bindable
    @Key("title")
    String title;

    @Bindable
    @Key("paytime")
    String payTime;

    public String getShortNickname() {
        if (user != null) {
            return getManager().util().str().cut(user.getNickname(), 10);
        }
        else {
            return "";
        }
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTitle() {
        return title;
    }

    protected PayRecord() {
        super(null);
    }

}

package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class CommentItem extends BaseModel {
    @Bindable
    @Key("avatar")
    String avatar;

    @Bindable
    @Key("nickname")
    String nickname;

    @Bindable
    @Key("text")
    String text;

    @Bindable
    @Key("tags")
    String tags;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    protected CommentItem() {
        super(null);
    }
}

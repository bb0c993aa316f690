/*
 * A user comment decoded from JSON: avatar, nickname, text and tags, all kept as plain strings, so
 * tags arrive as one unsplit string. There are no setters, so values change only through JSON
 * decoding.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentItem extends BaseModel {
    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("nickname")
    String nickname;

    @Expose
    @SerializedName("text")
    String text;

    @Expose
    @SerializedName("tags")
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

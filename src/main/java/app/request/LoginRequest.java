/*
 * Collects a third-party sign-in's fields and turns them into the form map sent to the server.
 */
package app.request;

import com.mimevan.ppt.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The form body of a WeChat/QQ sign-in (word half).
 */
public class LoginRequest extends BaseModel {
    String uid;
    String nickname;
    String avatar;
    int type;
    String platform;

    public LoginRequest(MQManager manager) {
        super(manager);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Every key is always present. Unset strings go in as null values, and type is sent as a
     * decimal string, which is "0" when it was never set.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("type", String.valueOf(type));
        params.put("platform", platform);
        return params;
    }
}

/*
 * Collects a registration's nickname, account and password and builds the form map from them. The
 * password has no getter, so toParams is its only reader.
 */
package app.request;

import com.mimevan.ppt.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The form body of a registration (word half).
 */
public class RegisterRequest extends BaseModel {
    String nickname;
    String account;
    String password;

    public RegisterRequest(MQManager manager) {
        super(manager);
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * All three keys are always present; a field that was never set goes in with a null value.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("account", account);
        params.put("password", password);
        return params;
    }
}

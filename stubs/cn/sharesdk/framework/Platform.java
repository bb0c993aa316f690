// A stand-in for ShareSDK's Platform (cn.sharesdk.framework); no WeChat or QQ here. authorize()
// signs in as the identity given by the System properties sharesdk.user.id (required),
// sharesdk.user.name, sharesdk.user.icon and sharesdk.user.token, which a test or the start sets,
// and reports cancelled when no identity is given.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; in ShareSDK, passing true stops sign-in through the installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * The listener hears the result before authorize returns, on the calling thread, whereas
     * ShareSDK reports it later, after the sign-in screen.
     */
    public void authorize() {
        String userId = System.getProperty("sharesdk.user.id");
        if (userId == null || userId.isEmpty()) {
            db.clear();
            if (listener != null) listener.onCancel(this, ACTION_AUTHORIZING);
            return;
        }
        db.put("userID", userId);
        db.put("unionid", userId);
        db.put("nickname", System.getProperty("sharesdk.user.name", userId));
        db.put("icon", System.getProperty("sharesdk.user.icon", ""));
        db.put("token", System.getProperty("sharesdk.user.token", "token-" + userId));
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }
}

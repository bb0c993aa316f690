/*
 * The session and its timestamp are two separate prefs entries, and store writes both, in that
 * order. clear removes only the session, so lastUpdate keeps returning the old time after
 * sign-out.
 */
package app.account;

import app.model.UserSession;

import m.query.main.MQManager;

/**
 * The signed-in session of the word half (user info and auth info), kept in the app's prefs, with
 * the time it was last stored.
 */
public class AccountStore {
    static final String SESSION_KEY = "APP_PROP_ACCOUNT_SESSION";
    static final String UPDATE_KEY = "APP_PROP_ACCOUNT_UPDATE";

    MQManager manager;

    public AccountStore(MQManager manager) {
        this.manager = manager;
    }

    public void store(UserSession session) {
        manager.prop(SESSION_KEY, session);
        // The time is written after the session, so a non-zero lastUpdate means a session was
        // stored at least once.
        manager.prop(UPDATE_KEY, manager.util().date().time());
    }

    public UserSession current() {
        return manager.prop(SESSION_KEY, UserSession.class);
    }

    public void clear() {
        manager.propRemove(SESSION_KEY);
    }

    /**
     * 0 when no session was ever stored.
     */
    public long lastUpdate() {
        Long time = manager.prop(UPDATE_KEY, Long.class);
        return time == null ? 0 : time;
    }
}

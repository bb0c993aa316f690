/*
 * Application subclass that, when created, keeps a process-wide context in a static field and
 * builds the app-level manager; getAppContext returns null until onCreate or setAppContext has
 * run.
 */
package m.query.application;

import android.app.Application;
import android.content.Context;

import m.query.main.MQManager;

/**
 * Application base: gives the app its "$" and keeps the application context for helpers that
 * have no other (StringUtils.get).
 */
public class MQApplication extends Application {
    static Context appContext;
    protected MQManager $;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // Prefers the application context so the static field never holds an activity, and falls
        // back to the given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(this);
        $ = new MQManager(this);
    }
}

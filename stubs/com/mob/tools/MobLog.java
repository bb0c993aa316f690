// A stand-in for MobTools' MobLog: writes to the Android log.
package com.mob.tools;

import android.util.Log;

public class MobLog {
    private static final MobLog INSTANCE = new MobLog();

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public int d(Throwable t) {
        return Log.d("MobLog", "", t);
    }

    public int w(Throwable t) {
        return Log.w("MobLog", t);
    }
}

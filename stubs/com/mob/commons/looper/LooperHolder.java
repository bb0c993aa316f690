// A stand-in for MobSDK's LooperHolder: hands out the main looper.
package com.mob.commons.looper;

import android.os.Looper;

public class LooperHolder {
    private static final LooperHolder INSTANCE = new LooperHolder();

    public static LooperHolder getInstance() {
        return INSTANCE;
    }

    public Looper getLooper() {
        return Looper.getMainLooper();
    }
}

// A stand-in for MobTools' LooperHolder: one background looper for SDK callbacks.
package com.mob.commons.looper;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperHolder {
    private static LooperHolder instance;
    private HandlerThread thread;

    public static synchronized LooperHolder getInstance() {
        if (instance == null) {
            instance = new LooperHolder();
        }
        return instance;
    }

    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("MobLooper");
            thread.start();
        }
        return thread.getLooper();
    }
}

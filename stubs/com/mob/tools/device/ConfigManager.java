// A stand-in for MobSDK's ConfigManager: its checker allows no device-data access, so the device
// helper takes its fallback values.
package com.mob.tools.device;

import android.content.Context;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Checker checker = new Checker();

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public Checker getChecker() {
        return checker;
    }

    public static class Checker {
        public boolean check(String permission) {
            return false;
        }
    }
}

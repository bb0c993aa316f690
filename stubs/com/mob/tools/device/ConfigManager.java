// A stand-in for MobTools' ConfigManager: its checker allows none of the hidden device probes.
package com.mob.tools.device;

import android.content.Context;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public interface Checker {
        boolean check(String name);
    }

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public Checker getChecker() {
        return new Checker() {
            @Override
            public boolean check(String name) {
                return false;
            }
        };
    }
}

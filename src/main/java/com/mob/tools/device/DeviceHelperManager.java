/*
 * Process-wide holder that picks the DeviceHelper for callers: the one given to setProvider, or
 * else a DeviceHelperImpl built lazily on the stored application context.
 */
package com.mob.tools.device;

import android.content.Context;

/** 获取设备信息工厂类 */
public class DeviceHelperManager {

    private static DeviceHelperManager instance = new DeviceHelperManager();
    private volatile Context context;
    private volatile DeviceHelper provider;
    private volatile DeviceHelper defaultProvider;

    /**
     * Only the first non-null context is kept, stored as its application context; later contexts
     * are ignored.
     */
    public static DeviceHelperManager getInstance(Context context) {
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public DeviceHelper getProvider() {
        if (provider == null) {
            return getDefaultProvider();
        }
        return provider;
    }

    public void setProvider(DeviceHelper provider) {
        this.provider = provider;
    }

    /**
     * The impl is built with whatever context is stored at this first call, which is still null if
     * getInstance never received one.
     */
    public DeviceHelper getDefaultProvider() {
        if (defaultProvider == null) {
            defaultProvider = new DeviceHelperImpl(context);
        }
        return defaultProvider;
    }
}

/*
 * Interface for reading package, phone, network and location data, so the source can be swapped;
 * DeviceHelperManager returns a provider set on it, or falls back to DeviceHelperImpl.
 */
package com.mob.tools.device;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/** 获取设备信息帮助类接口接口 */
public interface DeviceHelper {

    /** 获取已安装应用的信息  */
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    /**
     * Reads a string from the telephony service; DeviceHelperImpl returns null on API 29 and
     * above, when its config check refuses, or on any error.
     */
    public String readPhoneValue();

    /**
     * Same as readPhoneValue, but passes the given slot index as an int argument.
     */
    public String readPhoneValue(int slot);

    /**
     * 按键读取值
     * @param key 键
     */
    public String lookupValue(String key);

    /**
     * 按键读取值 或者 指定默认值
     * @param key 键
     * @param defaultValue 默认值
     */
    public String lookupValue(String key, String defaultValue);

    /** 获取设备的IP地址 的枚举集  */
    public Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface);

    /**
     * 查询指定的服务的信息列表
     * @param intent 描述要匹配服务的intent，其中的设置Action，Data可选。
     * @param flags 用于过滤服务结果的附加选项标志
     */
    public List<ResolveInfo> queryServices(Intent intent, int flags);

    /** 注册一个定位状态的监听器  */
    public void listenLocation(String provider, long minTime, float minDistance, LocationListener listener);

    /** 获取指定包的应用信息  */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException;

    /** 返回包含有关单个Activity组件的所有已知信息  */
    public ResolveInfo resolveActivity(Intent intent, int flags);

    /**
     * Returns a Location for the named provider; DeviceHelperImpl gives null when its checks
     * refuse or the location service is missing.
     */
    public Location readLocation(String provider);

    /**
     * Another telephony string read; DeviceHelperImpl applies the same API 29 and config checks as
     * readPhoneValue.
     */
    public String readPhoneDetail();

    /** 获取网络的接口枚举集  */
    public Enumeration<NetworkInterface> getNetworkInterfaces();

    /**
     * Returns an int status from telephony, or -1 on failure in DeviceHelperImpl, which makes no
     * config check here.
     */
    public int readPhoneStatus();

    /**
     * Like readPhoneStatus, but DeviceHelperImpl first requires API 24 or higher and a passing
     * config check.
     */
    public int readCheckedPhoneStatus();
}

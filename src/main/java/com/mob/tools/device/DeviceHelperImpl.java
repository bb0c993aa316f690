/*
 * Default DeviceHelper that reaches the package manager, telephony and location services, mostly
 * through ReflectHelper with method and class names passed through StringDecoder. Phone and
 * location reads first ask ConfigManager's checker to approve a decoded string, and most phone
 * reads also gate on API level. Each failure is caught, logged through MobLog and turned into
 * null, an empty string or -1. The PackageManager and the telephony service are cached in fields
 * on first use.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.StringDecoder;
import com.mob.commons.looper.LooperHolder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class DeviceHelperImpl implements DeviceHelper {

	/**
	 * Every lookup goes through this context.
	 */
	private Context ctx;
	/**
	 * Cached only by getPackageInfo and getApplicationInfo; queryServices and resolveActivity
	 * fetch the manager afresh each call.
	 */
	private PackageManager pm;
	/**
	 * Telephony service from getSystemService("phone"), kept as Object because it is only reached
	 * by reflection; filled on the first phone read.
	 */
	private Object telMgr;

	public DeviceHelperImpl(Context context) {
		ctx = context;
	}

	/** 返回包信息 */
	@Override
	public PackageInfo getPackageInfo(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		if (pm == null) {
			pm = ctx.getPackageManager();
		}
		return pm.getPackageInfo(packageName, flags);
	}

	/**
	 * Calls a named instance method and casts the result to whatever type the caller assigns; any
	 * throwable is logged at debug level and null is returned, so a null result and a failure look
	 * the same to callers.
	 */
	@SuppressWarnings("unchecked")
	public <T> T invokeReflect(Object obj, String methdName, Object... args) {
		T t = null;
		try {
			t = (T) ReflectHelper.invokeInstanceMethod(obj, methdName, args);
		} catch (Throwable t1) {
			MobLog.getInstance().d(t1);
		}
		return t;
	}

	/**
	 * Variant with explicit parameter types, needed when an argument is boxed: an Integer slot
	 * must still match an int parameter.
	 */
	@SuppressWarnings("unchecked")
	public <T> T invokeReflectWithTypes(Object obj, String methdName,
			Object[] args, Class<?>[] types) {
		T t = null;
		try {
			t = (T) ReflectHelper.invokeInstanceMethod(obj, methdName, args,
					types);
		} catch (Throwable t1) {
			MobLog.getInstance().d(t1);
		}
		return t;
	}

	@Override
	public String readPhoneValue() {
		try {
			// On API 29 and above, returns null without touching telephony.
			if(Build.VERSION.SDK_INT < 29) {
				ConfigManager cm = ConfigManager.getInstance(ctx);
				// The decoded string goes to the config checker; telephony is queried only when it
				// approves.
				if (cm.getChecker().check(StringDecoder.decode("035WdfdkGhHdhecde[h0elOeiCdhBlXdefgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (telMgr == null) {
						telMgr = getSystemService("phone");
					}
					// invokeReflect catches its own errors, so a failing call returns null here
					// rather than reaching the outer catch.
					return invokeReflect(telMgr, StringDecoder.decode("0110ffNid(fi>ij=dedg:iPeg1h"));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String readPhoneValue(int slot) {
		try {
			if(Build.VERSION.SDK_INT < 29) {
				ConfigManager cm = ConfigManager.getInstance(ctx);
				if (cm.getChecker().check(StringDecoder.decode("035AdfdkNh3dhecdeKhOel+ei;dh6lVdefgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (telMgr == null) {
						telMgr = getSystemService("phone");
					}
					// The slot is boxed into the Object array, so int.class is given to select the
					// int parameter.
					return invokeReflectWithTypes(telMgr, StringDecoder.decode("011Eff.id%fiHij5dedg,i2eg*h"), new Object[] { slot }, new Class[] { int.class });
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	
	@Override
	public String lookupValue(String key) {
		try {
			// 通过反射调用静态方法读取键值
			Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringDecoder.decode("027_dfdk^h:dhecdeEhMelecfgelehdifg<dil]ggdhecDei7dh[d2de;iWfg")), StringDecoder.decode("003Dff'id"), key);
			if(null != obj) {
				return String.valueOf(obj);
			}
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return "";
	}

	
	@Override
	public String lookupValue(String key, String defaultValue) {
		try {
			// Unlike the one-argument form, a null result or an error returns null, not
			// defaultValue; defaultValue only reaches the invoked method.
			Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringDecoder.decode("027NdfdkAh<dhecde<h2elecfgelehdifgUdilUggdhec*eiYdh:d2de-iFfg")), StringDecoder.decode("003^ffDid"), key, defaultValue);
			if (null != obj) {
				return String.valueOf(obj);
			}
		}catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}
	
	@Override
	public Enumeration<InetAddress> getInetAddresses(
			NetworkInterface networkInterface) {
		try {
			return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(networkInterface, "getInetAddresses");
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public List<ResolveInfo> queryServices(Intent intent, int flags) {
		try {
			// Explicit Intent and int types are given because flags arrives boxed as an Integer.
			return (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(
					ctx.getPackageManager(), "queryIntentServices",
					new Object[] { intent, flags }, new Class[] { Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public void listenLocation(String provider, long minTime,
			float minDistance, LocationListener listener) {
		try {
			ConfigManager cm = ConfigManager.getInstance(ctx);
			// Passes if the first check passes, or, on Android Q and above, if the second one
			// does; && binds tighter than ||, so the API test guards only the second check.
			if (cm.getChecker().check(StringDecoder.decode("039QdfdkWhRdhecdeXh+el9eiUdh^lVdefgfgdeecdkelejgfgfgcehehddhdegefgcddekfkgfejeiegfkef"))
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
					&& cm.getChecker().check(StringDecoder.decode("045IdfdkShXdhecde9hGelLei9dh8lKdefgfgdeecdkelejgfgfgcehehddfjejgfhjhkgdfkeeeffiddekfkgfejeiegfkef"))) {
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if(locationManager != null) {
					// The listener is registered with the Looper from LooperHolder, so its
					// callbacks arrive on that looper's thread rather than the caller's.
					ReflectHelper.invokeInstanceMethod(locationManager, StringDecoder.decode("022?dh<ikNdcCi1fg0d)ekecdgdf:d:deecdkee-ehYdf2diHfg"), new Object[] { provider, minTime, minDistance, listener, LooperHolder.getInstance().getLooper() },
							new Class[] { String.class, long.class, float.class,
							LocationListener.class, Looper.class });
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		if (pm == null) {
			pm = ctx.getPackageManager();
		}
		return pm.getApplicationInfo(packageName, flags);
	}

	@Override
	public ResolveInfo resolveActivity(Intent intent, int flags) {
		try {
			return (ResolveInfo) ReflectHelper.invokeInstanceMethod(ctx
					.getPackageManager(), "resolveActivity", new Object[] {
					intent, flags }, new Class[] { Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public Location readLocation(String provider) {
		try {
			ConfigManager cm = ConfigManager.getInstance(ctx);
			// Same approval rule as listenLocation: first check, or Android Q plus the second
			// check.
			if (cm.getChecker().check(StringDecoder.decode("039CdfdkWh?dhecde(hDelWeiZdhOlIdefgfgdeecdkelejgfgfgcehehddhdegefgcddekfkgfejeiegfkef"))
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
					&& cm.getChecker().check(StringDecoder.decode("045+dfdk1h1dhecdeAh3elAei9dhClRdefgfgdeecdkelejgfgfgcehehddfjejgfhjhkgdfkeeeffiddekfkgfejeiegfkef"))) {
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if(locationManager != null) {
					return (Location) ReflectHelper.invokeInstanceMethod(
							locationManager, StringDecoder.decode("020ZffSid(ekdffgOd.hjdkecfddkekecdgdf!d1deecdk"), provider);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String readPhoneDetail() {
		try {
			if(Build.VERSION.SDK_INT < 29) {
				ConfigManager cm = ConfigManager.getInstance(ctx);
				if (cm.getChecker().check(StringDecoder.decode("035Vdfdk h^dhecdeMh[elUeiFdhFl0defgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (telMgr == null) {
						telMgr = getSystemService("phone");
					}
					return invokeReflect(telMgr, StringDecoder.decode("015Uff*id)ehdcfcfgdgdhdefc.i)dheg]h"));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Turns any throw from Context.getSystemService into null after logging it.
	 */
	public Object getSystemService(String name) {
		try {
			return ctx.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public int readPhoneStatus() {
		try {
			// No API level or config check here, so telephony is queried on every API level.
			if (telMgr == null) {
				telMgr = getSystemService("phone");
			}
			// A null result makes the unboxing throw, which the catch turns into -1.
			return (Integer) ReflectHelper.invokeInstanceMethod(telMgr, StringDecoder.decode("014<ffGidEef@id-fdecdhdjeidiRei"));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	@Override
	public int readCheckedPhoneStatus() {
		try {
			// Requires API 24 or higher, unlike the string reads, which require below 29.
			if (Build.VERSION.SDK_INT >= 24) {
				ConfigManager cm = ConfigManager.getInstance(ctx);
				if (cm.getChecker().check(StringDecoder.decode("0356dfdk?hMdhecdeZhWelAei dhClWdefgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (telMgr == null) {
						telMgr = getSystemService("phone");
					}
					return (Integer) ReflectHelper.invokeInstanceMethod(telMgr, StringDecoder.decode("018:ff9idSfidf2d'dfefIid-fdecdhdjeidiOei"));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

}

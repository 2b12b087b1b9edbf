package com.veldania.souyue.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.DeviceInfoUtils;
import com.veldania.souyue.utils.NetworkUtils;
import com.veldania.souyue.utils.PreferenceUtils;

/**
 * What the client tells the server about itself: app, device, network and place.
 */
public class ClientInfo {

	public static final String appName = "fightvison";

	public static final String deviceName = Build.MODEL;

	public static final String osName = "Android";

	public static final String osVersion = Build.VERSION.RELEASE;

	private static PackageInfo packageInfo() {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	/** The version name, "1.0". */
	public static String getAppVersion() {
		return packageInfo().versionName;
	}

	public static int getAppVersionCode() {
		return packageInfo().versionCode;
	}

	/** The push service's token of this install: the push SDK's id of the device. */
	public static String getDeviceToken() {
		return com.tuita.sdk.DeviceUtils.getUuid(MainApplication.getInstance());
	}

	public static String getImei() {
		return DeviceInfoUtils.getImei(MainApplication.getInstance());
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The name of the mobile carrier, "" without a SIM. */
	public static String getCarrier() {
		return telephony().getSimOperatorName();
	}

	/** The MCC and MNC of the network the phone is on. */
	public static String getNetworkOperator() {
		return telephony().getNetworkOperator();
	}

	public static String getNetworkType() {
		return NetworkUtils.getNetworkType(MainApplication.getInstance());
	}

	/** The distribution channel, from the manifest's meta-data "CHANNEL" ("" when none). */
	public static String getChannel(Context context) {
		try {
			android.os.Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? "" : meta.getString("CHANNEL", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The last known place: longitude and latitude, as stored under KEY_LNG and KEY_LAT. */
	public static double[] getLocation() {
		return new double[] { Double.parseDouble(PreferenceUtils.getString("KEY_LNG", "0")),
				Double.parseDouble(PreferenceUtils.getString("KEY_LAT", "0")) };
	}

	/** The device's first IPv4 address that is not the loopback one, "" when there is none. */
	public static String getIp() {
		try {
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The screen size in pixels, "480*800". */
	public static String getResolution() {
		DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/** The kept text size of the reading pages (PreferenceUtils), as the pages' changeFontSize takes it. */
	public static int getFontSize() {
		return (int) PreferenceUtils.getTextSize(MainApplication.getInstance());
	}
}

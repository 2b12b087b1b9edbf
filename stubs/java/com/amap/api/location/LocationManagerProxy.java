package com.amap.api.location;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's location manager (a device stand-in). There is no positioning
 * service here: the device position is a setting. It is the system LocationManager's newest last
 * known location when there is one, otherwise the app's string resources location_stub_lat and
 * location_stub_lng (degrees). After requestLocationUpdates the listener gets that fix once, on
 * the main thread, unless it was removed first; without a position it gets nothing, as with no
 * signal. The position does not move, so the fix is not repeated.
 */
public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * minTime and minDistance do not matter here: the position never changes.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		final AMapLocation fix = currentFix(provider);
		if (fix == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Drops every listener and fix not yet handed over; the next getInstance makes a new manager.
	 */
	public void destory() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private AMapLocation currentFix(String provider) {
		AMapLocation fix = new AMapLocation(provider);
		Location last = lastKnownLocation();
		if (last != null) {
			fix.setLatitude(last.getLatitude());
			fix.setLongitude(last.getLongitude());
			fix.setAccuracy(last.getAccuracy());
			fix.setTime(last.getTime());
			return fix;
		}
		Double lat = setting("location_stub_lat");
		Double lng = setting("location_stub_lng");
		if (lat == null || lng == null) {
			return null;
		}
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location newest = null;
		for (String name : manager.getProviders(false)) {
			try {
				Location location = manager.getLastKnownLocation(name);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
				// No location permission: this provider tells nothing.
			}
		}
		return newest;
	}

	private Double setting(String name) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(name, "string", context.getPackageName());
		if (id == 0) {
			return null;
		}
		try {
			return Double.valueOf(resources.getString(id).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

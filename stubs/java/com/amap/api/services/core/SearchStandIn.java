package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Part of the stand-in for the search SDK (geocoding and route search): no search server is
 * reached, answers are computed from the points given. A place's city is the half-degree cell
 * of latitude and longitude it lies in, its province the two-degree cell. A search answers on
 * the main thread with code 0, or 27 (network error) when the device has no connection.
 */
public final class SearchStandIn {

	public static final int OK = 0;
	public static final int NETWORK_ERROR = 27;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private SearchStandIn() {
	}

	/** 0 when the device is connected, else 27. */
	public static int code(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? OK : NETWORK_ERROR;
	}

	public static void answer(Runnable answer) {
		MAIN.post(answer);
	}

	public static String city(LatLonPoint point) {
		return cell(point, 0.5);
	}

	public static String province(LatLonPoint point) {
		return cell(point, 2);
	}

	private static String cell(LatLonPoint point, double size) {
		return String.format(Locale.US, "%.1f°N %.1f°E", Math.floor(point.getLatitude() / size) * size,
				Math.floor(point.getLongitude() / size) * size);
	}

	/** Metres between two points on the earth's surface. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}

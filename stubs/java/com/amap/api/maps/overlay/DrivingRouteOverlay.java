package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * Stand-in for the map SDK's drawing of a drive plan (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
	}
}

package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * Stand-in for the map SDK's drawing of a bus plan (see RouteOverlay).
 */
public class BusRouteOverlay extends RouteOverlay {

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
	}
}

package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * Stand-in for the map SDK's drawing of a walk plan (see RouteOverlay).
 */
public class WalkRouteOverlay extends RouteOverlay {

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
	}
}

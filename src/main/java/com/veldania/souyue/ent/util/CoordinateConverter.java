package com.veldania.souyue.ent.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Map points as the search services take them.
 */
public final class CoordinateConverter {

	private CoordinateConverter() {
	}

	/** The same position as a search point. */
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}

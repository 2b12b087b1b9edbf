package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the map SDK's location fix (a device stand-in): a plain android.location.Location
 * made by LocationManagerProxy from the device position it is set to.
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}

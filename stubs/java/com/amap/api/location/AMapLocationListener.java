package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the map SDK's location listener (a device stand-in): LocationManagerProxy hands it
 * each fix on the main thread.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}

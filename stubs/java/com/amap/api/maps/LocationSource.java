package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the map SDK's source of the user's position (a device stand-in): the map activates
 * it when its my-location layer is switched on and deactivates it when switched off or destroyed.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** The map's own listener, told each position the source finds. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}

package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's marker picture factory (a renderer stand-in).
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** The default pin in the colour of hue (degrees, 0 red, 120 green). */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}

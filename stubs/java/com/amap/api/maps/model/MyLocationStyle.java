package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's look of the user's own position (a renderer stand-in): kept, not
 * drawn.
 */
public final class MyLocationStyle {

	private BitmapDescriptor icon;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}

package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's marker picture (a renderer stand-in): a default pin of one hue.
 */
public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}

package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A point on the map, in degrees, as the shop info reply gives it.
 */
public class Coordinate implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1300508276470940055L;

	private double lng;
	private double lat;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}

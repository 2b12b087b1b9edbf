package com.amap.api.services.route;

/**
 * Stand-in for the search SDK's walk within a bus plan: its length in metres.
 */
public class RouteBusWalkItem {

	private final float distance;

	RouteBusWalkItem(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}

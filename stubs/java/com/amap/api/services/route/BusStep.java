package com.amap.api.services.route;

/**
 * Stand-in for the search SDK's step of a bus plan: a walk, a ride, or a walk and then a ride
 * (either may be null).
 */
public class BusStep {

	private final RouteBusWalkItem walk;
	private final RouteBusLineItem busLine;

	BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
		this.walk = walk;
		this.busLine = busLine;
	}

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}

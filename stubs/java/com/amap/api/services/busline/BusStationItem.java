package com.amap.api.services.busline;

/**
 * Stand-in for the search SDK's bus station: its name.
 */
public class BusStationItem {

	private final String busStationName;

	public BusStationItem(String busStationName) {
		this.busStationName = busStationName;
	}

	public String getBusStationName() {
		return busStationName;
	}
}

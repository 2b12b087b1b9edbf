package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

/**
 * Stand-in for the search SDK's ride on one line within a bus plan: the line, its kind, where it
 * is boarded and left, and the stations passed between.
 */
public class RouteBusLineItem {

	private final String busLineName;
	private final String busLineType;
	private final BusStationItem departure;
	private final BusStationItem arrival;
	private final int passStationNum;

	RouteBusLineItem(String busLineName, String busLineType, String departure, String arrival, int passStationNum) {
		this.busLineName = busLineName;
		this.busLineType = busLineType;
		this.departure = new BusStationItem(departure);
		this.arrival = new BusStationItem(arrival);
		this.passStationNum = passStationNum;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public String getBusLineType() {
		return busLineType;
	}

	public BusStationItem getDepartureBusStation() {
		return departure;
	}

	public BusStationItem getArrivalBusStation() {
		return arrival;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}

package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the search SDK's bus answer: the plans, best first, and the taxi fare in yuan.
 */
public class BusRouteResult extends RouteResult {

	private final List<BusPath> paths;
	private final float taxiCost;

	BusRouteResult(RouteSearch.FromAndTo fromAndTo, List<BusPath> paths, float taxiCost) {
		super(fromAndTo);
		this.paths = paths;
		this.taxiCost = taxiCost;
	}

	public List<BusPath> getPaths() {
		return paths;
	}

	public float getTaxiCost() {
		return taxiCost;
	}
}

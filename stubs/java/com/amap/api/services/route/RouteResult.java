package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the search SDK's route answer: the start and end searched between.
 */
public class RouteResult {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;

	RouteResult(RouteSearch.FromAndTo fromAndTo) {
		this.startPos = fromAndTo.getFrom();
		this.targetPos = fromAndTo.getTo();
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}

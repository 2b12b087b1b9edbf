package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the search SDK's walk answer: the plans, best first.
 */
public class WalkRouteResult extends RouteResult {

	private final List<WalkPath> paths;

	WalkRouteResult(RouteSearch.FromAndTo fromAndTo, List<WalkPath> paths) {
		super(fromAndTo);
		this.paths = paths;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}

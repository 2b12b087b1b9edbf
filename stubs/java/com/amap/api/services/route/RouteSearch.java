package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search SDK's route planner (see SearchStandIn). Plans are computed from the
 * two points: driving and walking go along a north-south road, then an east-west one, to the
 * end (one plan; none on foot beyond 100 km); by bus there are two plans, a bus line and a
 * subway line, boarded and left a short walk from either end, with a station every 800 m or
 * 1500 m, and none when the two points are under 1 km apart or in different cities. The taxi
 * fare is 10 yuan for the first 3 km and 2 yuan for each further km.
 */
public class RouteSearch {

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private final Context context;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
		this.context = context;
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final int code = SearchStandIn.code(context);
		final BusRouteResult result = code == SearchStandIn.OK ? bus(query.fromAndTo) : null;
		SearchStandIn.answer(new Runnable() {
			@Override
			public void run() {
				listener.onBusRouteSearched(result, code);
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final int code = SearchStandIn.code(context);
		List<DrivePath> paths = new ArrayList<DrivePath>();
		List<DriveStep> steps = new ArrayList<DriveStep>();
		for (String[] leg : legs(query.fromAndTo, "行驶")) {
			steps.add(new DriveStep(leg[0], leg[1]));
		}
		if (!steps.isEmpty()) {
			paths.add(new DrivePath(steps));
		}
		final DriveRouteResult result = code == SearchStandIn.OK ? new DriveRouteResult(query.fromAndTo, paths) : null;
		SearchStandIn.answer(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, code);
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final int code = SearchStandIn.code(context);
		List<WalkPath> paths = new ArrayList<WalkPath>();
		List<WalkStep> steps = new ArrayList<WalkStep>();
		for (String[] leg : legs(query.fromAndTo, "步行")) {
			steps.add(new WalkStep(leg[0], leg[1]));
		}
		if (!steps.isEmpty() && SearchStandIn.distance(query.fromAndTo.getFrom(), query.fromAndTo.getTo()) <= 100000) {
			paths.add(new WalkPath(steps));
		}
		final WalkRouteResult result = code == SearchStandIn.OK ? new WalkRouteResult(query.fromAndTo, paths) : null;
		SearchStandIn.answer(new Runnable() {
			@Override
			public void run() {
				listener.onWalkRouteSearched(result, code);
			}
		});
	}

	private static BusRouteResult bus(FromAndTo fromAndTo) {
		LatLonPoint from = fromAndTo.getFrom();
		LatLonPoint to = fromAndTo.getTo();
		double d = SearchStandIn.distance(from, to);
		List<BusPath> paths = new ArrayList<BusPath>();
		if (d >= 1000 && SearchStandIn.city(from).equals(SearchStandIn.city(to))) {
			float walk = Math.round(Math.min(500, d * 0.05));
			paths.add(busPath(walk, "1路(起点站-终点站)", "普通公交线路", (int) Math.round(d / 800)));
			paths.add(busPath(walk, "地铁1号线(起点站-终点站)", "地铁线路", (int) Math.round(d / 1500)));
		}
		return new BusRouteResult(fromAndTo, paths, (float) (10 + 2 * Math.max(0, d - 3000) / 1000));
	}

	private static BusPath busPath(float walk, String line, String type, int stations) {
		List<BusStep> steps = new ArrayList<BusStep>();
		steps.add(new BusStep(new RouteBusWalkItem(walk), new RouteBusLineItem(line, type, "起点附近站", "终点附近站",
				Math.max(0, stations - 1))));
		steps.add(new BusStep(new RouteBusWalkItem(walk), null));
		return new BusPath(steps);
	}

	/** The north-south leg, then the east-west leg (each left out when under a metre): {instruction, road}. */
	private static List<String[]> legs(FromAndTo fromAndTo, String verb) {
		LatLonPoint from = fromAndTo.getFrom();
		LatLonPoint to = fromAndTo.getTo();
		LatLonPoint corner = new LatLonPoint(to.getLatitude(), from.getLongitude());
		List<String[]> legs = new ArrayList<String[]>();
		long northSouth = Math.round(SearchStandIn.distance(from, corner));
		long eastWest = Math.round(SearchStandIn.distance(corner, to));
		if (northSouth >= 1) {
			legs.add(new String[] { "沿南北向道路向" + (to.getLatitude() > from.getLatitude() ? "北" : "南") + verb
					+ northSouth + "米", "南北向道路" });
		}
		if (eastWest >= 1) {
			legs.add(new String[] { "沿东西向道路向" + (to.getLongitude() > from.getLongitude() ? "东" : "西") + verb
					+ eastWest + "米", "东西向道路" });
		}
		return legs;
	}
}

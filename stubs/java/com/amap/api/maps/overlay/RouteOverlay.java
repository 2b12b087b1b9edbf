package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's route drawing (a renderer stand-in): no line is drawn; the route's
 * start and end are marked on the map, and the camera is fitted to the two.
 */
public class RouteOverlay {

	private final AMap map;
	private final LatLonPoint start;
	private final LatLonPoint end;
	private final List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = start;
		this.end = end;
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(120))));
		markers.add(map.addMarker(new MarkerOptions().position(latLng(end)).title("终点")
				.icon(BitmapDescriptorFactory.defaultMarker(0))));
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/** The camera on the middle of start and end, zoomed so that both show. */
	public void zoomToSpan() {
		double span = Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
				Math.abs(start.getLongitude() - end.getLongitude()));
		float zoom = (float) Math.max(3, Math.min(18, Math.log(360 / Math.max(span, 1e-5)) / Math.log(2)));
		LatLng middle = new LatLng((start.getLatitude() + end.getLatitude()) / 2,
				(start.getLongitude() + end.getLongitude()) / 2);
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(middle).zoom(zoom).build()));
	}

	private static LatLng latLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}

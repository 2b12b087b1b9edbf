package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchStandIn;

import java.util.Locale;

/**
 * Stand-in for the search SDK's geocoder (see SearchStandIn): the address of a point is its
 * coordinates, its city and province the cells it lies in.
 */
public class GeocodeSearch {

	/** The map's own coordinate system. */
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final int code = SearchStandIn.code(context);
		LatLonPoint p = query.getPoint();
		final RegeocodeResult result = code != SearchStandIn.OK ? null : new RegeocodeResult(query, new RegeocodeAddress(
				String.format(Locale.US, "%.4f,%.4f", p.getLatitude(), p.getLongitude()), SearchStandIn.city(p),
				SearchStandIn.province(p)));
		SearchStandIn.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}
}

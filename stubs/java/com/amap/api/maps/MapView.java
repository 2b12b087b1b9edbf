package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the map SDK's map view (a renderer stand-in): a plain area that draws no map and
 * holds the info window of the marker last shown. The owner forwards its lifecycle; the map
 * counts as loaded once the view has resumed.
 */
public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);
	private Marker infoWindowMarker;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		map.destroy();
	}

	/** Shows window for marker in place of the window shown; a null window hides marker's. */
	void showInfoWindow(Marker marker, View window) {
		if (window == null && marker != infoWindowMarker) {
			return;
		}
		removeAllViews();
		infoWindowMarker = window == null ? null : marker;
		if (window != null) {
			addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}

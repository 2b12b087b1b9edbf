package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map (a renderer stand-in; no tiles are drawn). It keeps its markers
 * and camera, and shows an info window inside its MapView, from the InfoWindowAdapter when that
 * gives a view, else a plain one with the marker's title and snippet. It tells the
 * OnMapLoadedListener once its MapView resumes, activates the LocationSource when my-location
 * is switched on (keeping the positions it reports) and deactivates it when switched off or
 * destroyed.
 */
public class AMap implements Marker.Owner {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapLoadedListener loadedListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;
	private Location myLocation;
	private CameraPosition camera;
	private boolean loaded;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		loadedListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Moves the camera at once; the callback, if any, is told it finished. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		return marker;
	}

	@Override
	public void remove(Marker marker) {
		markers.remove(marker);
		view.showInfoWindow(marker, null);
	}

	@Override
	public void showInfoWindow(final Marker marker) {
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null && infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			window = text;
		}
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		view.showInfoWindow(marker, window);
	}

	void loaded() {
		if (!loaded) {
			loaded = true;
			if (loadedListener != null) {
				loadedListener.onMapLoaded();
			}
		}
	}

	void destroy() {
		setMyLocationEnabled(false);
	}
}

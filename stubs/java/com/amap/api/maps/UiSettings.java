package com.amap.api.maps;

/**
 * Stand-in for the map SDK's map controls (a renderer stand-in): the switches are kept; no
 * control is drawn.
 */
public final class UiSettings {

	private boolean scaleControls;
	private boolean compass;
	private boolean myLocationButton;
	private boolean rotateGestures = true;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}
}

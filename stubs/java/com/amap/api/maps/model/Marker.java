package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's marker on a map (a renderer stand-in). The map that made it removes
 * it and shows its info window.
 */
public final class Marker {

	/** The map a marker stands on. */
	public interface Owner {
		void remove(Marker marker);

		void showInfoWindow(Marker marker);
	}

	private final MarkerOptions options;
	private final Owner owner;

	public Marker(MarkerOptions options, Owner owner) {
		this.options = options;
		this.owner = owner;
	}

	public void remove() {
		owner.remove(this);
	}

	public void showInfoWindow() {
		owner.showInfoWindow(this);
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}
}

package com.amap.api.services.geocoder;

/**
 * Stand-in for the search SDK's geocoding answer (address to point); no geocoding is asked for
 * here, so none is ever made.
 */
public class GeocodeResult {

	private GeocodeResult() {
	}
}

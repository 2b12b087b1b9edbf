package com.amap.api.services.geocoder;

/**
 * Stand-in for the search SDK's reverse geocoding answer.
 */
public class RegeocodeResult {

	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}

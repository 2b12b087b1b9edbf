/*
 * Keeps only address text, city and province, fewer fields than the SDK's address.
 */
package com.amap.api.services.geocoder;

/**
 * Stand-in for the search SDK's address of a point.
 */
public class RegeocodeAddress {

	private final String formatAddress;
	private final String city;
	private final String province;

	RegeocodeAddress(String formatAddress, String city, String province) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.province = province;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}

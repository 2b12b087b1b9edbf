/*
 * Coordinates are fixed once made in this stub, while the SDK's LatLonPoint also offers setters
 * for them.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the search SDK's point (latitude and longitude in degrees). Parcelable, as it
 * travels in Intents.
 */
public class LatLonPoint implements Parcelable {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Parcelable.Creator<LatLonPoint> CREATOR = new Parcelable.Creator<LatLonPoint>() {
		@Override
		public LatLonPoint createFromParcel(Parcel source) {
			return new LatLonPoint(source.readDouble(), source.readDouble());
		}

		@Override
		public LatLonPoint[] newArray(int size) {
			return new LatLonPoint[size];
		}
	};
}

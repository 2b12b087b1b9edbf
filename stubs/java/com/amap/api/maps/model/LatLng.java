package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the map SDK's point on the map (a renderer stand-in): latitude and longitude in
 * degrees. Parcelable, as it travels in Intents.
 */
public class LatLng implements Parcelable {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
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

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel source) {
			return new LatLng(source.readDouble(), source.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}

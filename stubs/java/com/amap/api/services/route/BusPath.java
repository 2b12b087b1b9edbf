/*
 * Carries a bus plan's steps through a Parcel: per step, the walk length (-1 stands for no walk),
 * then a 0/1 flag and, if 1, the ride's four strings and station count.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search SDK's bus plan: its steps. Parcelable, as it travels in Intents.
 */
public class BusPath implements Parcelable {

	private final List<BusStep> steps;

	BusPath(List<BusStep> steps) {
		this.steps = steps;
	}

	public List<BusStep> getSteps() {
		return steps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(steps.size());
		for (BusStep step : steps) {
			dest.writeFloat(step.getWalk() == null ? -1 : step.getWalk().getDistance());
			RouteBusLineItem line = step.getBusLine();
			dest.writeInt(line == null ? 0 : 1);
			if (line != null) {
				dest.writeString(line.getBusLineName());
				dest.writeString(line.getBusLineType());
				dest.writeString(line.getDepartureBusStation().getBusStationName());
				dest.writeString(line.getArrivalBusStation().getBusStationName());
				dest.writeInt(line.getPassStationNum());
			}
		}
	}

	public static final Parcelable.Creator<BusPath> CREATOR = new Parcelable.Creator<BusPath>() {
		@Override
		public BusPath createFromParcel(Parcel source) {
			int n = source.readInt();
			List<BusStep> steps = new ArrayList<BusStep>(n);
			for (int i = 0; i < n; i++) {
				float walk = source.readFloat();
				RouteBusLineItem line = source.readInt() == 0 ? null : new RouteBusLineItem(source.readString(),
						source.readString(), source.readString(), source.readString(), source.readInt());
				steps.add(new BusStep(walk < 0 ? null : new RouteBusWalkItem(walk), line));
			}
			return new BusPath(steps);
		}

		@Override
		public BusPath[] newArray(int size) {
			return new BusPath[size];
		}
	};
}

/*
 * Carries a drive plan through a Parcel as a step count, then each step's instruction and road,
 * read back in that order.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search SDK's drive plan: its steps. Parcelable, as it travels in Intents.
 */
public class DrivePath implements Parcelable {

	private final List<DriveStep> steps;

	DrivePath(List<DriveStep> steps) {
		this.steps = steps;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(steps.size());
		for (DriveStep step : steps) {
			dest.writeString(step.getInstruction());
			dest.writeString(step.getRoad());
		}
	}

	public static final Parcelable.Creator<DrivePath> CREATOR = new Parcelable.Creator<DrivePath>() {
		@Override
		public DrivePath createFromParcel(Parcel source) {
			int n = source.readInt();
			List<DriveStep> steps = new ArrayList<DriveStep>(n);
			for (int i = 0; i < n; i++) {
				steps.add(new DriveStep(source.readString(), source.readString()));
			}
			return new DrivePath(steps);
		}

		@Override
		public DrivePath[] newArray(int size) {
			return new DrivePath[size];
		}
	};
}

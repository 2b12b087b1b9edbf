/*
 * Carries a walk plan through a Parcel as a step count, then each step's instruction and road,
 * read back in that order.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search SDK's walk plan: its steps. Parcelable, as it travels in Intents.
 */
public class WalkPath implements Parcelable {

	private final List<WalkStep> steps;

	WalkPath(List<WalkStep> steps) {
		this.steps = steps;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(steps.size());
		for (WalkStep step : steps) {
			dest.writeString(step.getInstruction());
			dest.writeString(step.getRoad());
		}
	}

	public static final Parcelable.Creator<WalkPath> CREATOR = new Parcelable.Creator<WalkPath>() {
		@Override
		public WalkPath createFromParcel(Parcel source) {
			int n = source.readInt();
			List<WalkStep> steps = new ArrayList<WalkStep>(n);
			for (int i = 0; i < n; i++) {
				steps.add(new WalkStep(source.readString(), source.readString()));
			}
			return new WalkPath(steps);
		}

		@Override
		public WalkPath[] newArray(int size) {
			return new WalkPath[size];
		}
	};
}

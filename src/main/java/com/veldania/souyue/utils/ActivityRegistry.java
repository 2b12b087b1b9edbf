package com.veldania.souyue.utils;

import java.util.LinkedList;

import android.app.Activity;

/**
 * Keeps the open activities, newest last, so that all of them can be closed at once.
 */
public class ActivityRegistry {

	public static final LinkedList<Activity> activities = new LinkedList<Activity>();

	private static final ActivityRegistry instance = new ActivityRegistry();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open activity of the given class. */
	public static void finishActivity(Class<?> type) {
		for (Activity activity : new LinkedList<Activity>(activities)) {
			if (activity.getClass() == type) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public static void finishAll() {
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}

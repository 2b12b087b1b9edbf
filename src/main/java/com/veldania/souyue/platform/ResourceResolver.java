package com.veldania.souyue.platform;

/**
 * Maps a resource id to the one this app's platform uses. This app has one set of resources,
 * so each id maps to itself.
 */
public class ResourceResolver {

	public static int getLayout(int layoutId) {
		return layoutId;
	}

	public static int resolve(int resourceId) {
		return resourceId;
	}
}

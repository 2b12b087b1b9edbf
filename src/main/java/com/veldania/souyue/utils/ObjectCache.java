package com.veldania.souyue.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * One value per class that a screen hands to the next one it opens (a list too big for an
 * extra), with a flag telling that the value was put back by a screen saving its state. The
 * value stays shared with the screen that took it (it marks the items it shows as read).
 */
public class ObjectCache {

	private static final Map<Class<?>, ObjectCache> caches = new HashMap<Class<?>, ObjectCache>();

	private Object value;
	private boolean saved;

	public static synchronized ObjectCache of(Class<?> type) {
		ObjectCache cache = caches.get(type);
		if (cache == null) {
			cache = new ObjectCache();
			caches.put(type, cache);
		}
		return cache;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/** Ends a hand-over: the saved flag is dropped, the value stays shared. */
	public void clear() {
		saved = false;
	}
}

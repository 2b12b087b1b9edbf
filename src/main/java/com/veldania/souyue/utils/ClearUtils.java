package com.veldania.souyue.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * What clearing the cache leaves after the files are gone: the pictures the image loader keeps in
 * memory.
 */
public class ClearUtils {

	private static final ClearUtils instance = new ClearUtils();

	public static ClearUtils getInstance() {
		return instance;
	}

	public static void clearAll() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}

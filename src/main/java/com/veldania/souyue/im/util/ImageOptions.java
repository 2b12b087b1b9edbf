package com.veldania.souyue.im.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How pictures are shown: kept in memory and on disk, with a placeholder where one is given.
 */
public class ImageOptions {

	public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	/** The default options with the given drawable shown while loading and on failure. */
	public static DisplayImageOptions fromResource(int placeholder) {
		return new DisplayImageOptions.Builder().cloneFrom(DEFAULT_OPTIONS).showImageOnLoading(placeholder)
				.showImageOnFail(placeholder).build();
	}
}

package com.veldania.souyue.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.im.util.ImageOptions;

/**
 * The image loader MainApplication sets up, with the default way of showing a picture.
 */
public class ImageLoadUtils {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	public static DisplayImageOptions defaultOptions = ImageOptions.DEFAULT_OPTIONS;
}

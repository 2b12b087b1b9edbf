package com.veldania.souyue.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Shows pictures in image views through the image loader that MainApplication sets up.
 */
public class PhotoUtils {

	/** Where a picture's address points. */
	public enum UriType {
		HTTP(ImageDownloader.Scheme.HTTP);

		private final ImageDownloader.Scheme scheme;

		UriType(ImageDownloader.Scheme scheme) {
			this.scheme = scheme;
		}

		/** The address as the image loader takes it. */
		String wrap(String uri) {
			return uri == null || ImageDownloader.Scheme.ofUri(uri) != ImageDownloader.Scheme.UNKNOWN ? uri : scheme.wrap(uri);
		}
	}

	public static void displayImage(UriType type, String uri, ImageView view) {
		displayImage(type, uri, view, ImageOptions.DEFAULT_OPTIONS);
	}

	public static void displayImage(UriType type, String uri, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(type.wrap(uri), view, options);
	}
}

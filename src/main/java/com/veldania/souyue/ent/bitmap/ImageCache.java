package com.veldania.souyue.ent.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The caches of a BitmapLoader: decoded pictures in memory (a share of the heap, least recently
 * used out first) and downloaded files in a directory under the app's cache directory (oldest
 * out first once it passes DISK_CACHE_SIZE).
 */
public class ImageCache {

	/** Most bytes the disk cache keeps after a flush. */
	static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;

	private final LruCache<String, Bitmap> memoryCache;

	private File diskCacheDir;

	/**
	 * Where and how much to cache: the disk cache directory (by name, under the app's cache
	 * directory; none for a null name) and the share of the heap for the memory cache.
	 */
	public static class CacheParams {
		final File diskCacheDir;
		float memoryCacheRatio = 0.1f;

		public CacheParams(Context context, String diskCacheDirName) {
			diskCacheDir = diskCacheDirName == null ? null
					: new File(context.getCacheDir(), diskCacheDirName);
		}

		/** The share of the heap (0.01 to 0.8) the memory cache may fill. */
		public void setMemoryCacheRatio(float ratio) {
			if (ratio < 0.01f || ratio > 0.8f) {
				throw new IllegalArgumentException("ratio must be between 0.01 and 0.8");
			}
			memoryCacheRatio = ratio;
		}
	}

	public ImageCache(CacheParams params) {
		int sizeKb = Math.max(1, Math.round(Runtime.getRuntime().maxMemory() / 1024
				* params.memoryCacheRatio));
		memoryCache = new LruCache<String, Bitmap>(sizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskCacheDir = params.diskCacheDir;
		if (diskCacheDir != null && !diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) {
			diskCacheDir = null;
		}
	}

	public Bitmap getFromMemory(String key) {
		return memoryCache.get(key);
	}

	public void addToMemory(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/** The file that holds (or will hold) the picture at url; null with no disk cache. */
	public synchronized File getDiskFile(String url) {
		if (diskCacheDir == null) {
			return null;
		}
		return new File(diskCacheDir, hashKey(url));
	}

	/** Deletes the oldest files until the disk cache is within DISK_CACHE_SIZE. */
	public synchronized void flush() {
		if (diskCacheDir == null) {
			return;
		}
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		final Map<File, Long> times = new HashMap<File, Long>();
		for (File file : files) {
			total += file.length();
			times.put(file, file.lastModified());
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(times.get(a), times.get(b));
			}
		});
		for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
			long length = files[i].length();
			if (files[i].delete()) {
				total -= length;
			}
		}
	}

	/** Flushes and stops using the disk cache; its files stay for a later loader. */
	public synchronized void close() {
		flush();
		diskCacheDir = null;
	}

	public void clearMemory() {
		memoryCache.evictAll();
	}

	/** The MD5 of the url in hex, used as the file name. */
	static String hashKey(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return String.format("%032x", new BigInteger(1, digest.digest(url.getBytes("UTF-8"))));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(url.hashCode());
		}
	}
}

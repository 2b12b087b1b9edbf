package com.http.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.CacheCleaner;

/**
 * Where replies are cached, one file per address, and where the server's validation number is
 * kept between requests.
 */
public class CacheDirUtils {

	private static final String VALIDATION_FILE = "valiNo";

	/** Cache 0 is the app's own cache folder, cache 1 the one on external storage when there is one. */
	public static File getCacheDir(Context context, int which) {
		File dir = which == 1 ? context.getExternalCacheDir() : null;
		return dir != null ? dir : context.getCacheDir();
	}

	/** The app's own cache folder. */
	public static File getCacheDir(Context context) {
		return getCacheDir(context, 0);
	}

	/**
	 * When the files in dir take more than triggerSize bytes, deletes the oldest until they take
	 * targetSize or less.
	 */
	public static void cleanCache(File dir, long triggerSize, long targetSize) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		if (size <= triggerSize) {
			return;
		}
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		for (File file : files) {
			if (size <= targetSize) {
				break;
			}
			size -= file.length();
			file.delete();
		}
	}

	/** The cache file of url in dir, null when there is none. */
	public static File getCachedFile(File dir, String url) {
		File file = new File(dir, CacheCleaner.md5(url));
		return file.exists() ? file : null;
	}

	/** Keeps the validation number the server sent in a reply head. */
	public static void saveBytes(Context context, byte[] bytes) throws IOException {
		FileOutputStream out = context.openFileOutput(VALIDATION_FILE, Context.MODE_PRIVATE);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/** The validation number last kept, "" before the server has sent one. */
	public static String getValidationNumber() {
		File file = MainApplication.getInstance().getFileStreamPath(VALIDATION_FILE);
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
		} catch (IOException e) {
			return "";
		}
	}
}

package com.veldania.souyue.utils;

import android.media.ExifInterface;

import com.http.util.CacheDirUtils;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files: the turn a camera recorded in a photo, and copies of picked pictures in the
 * app's cache.
 */
public class ColorUtils {

	/** The clockwise turn in degrees (0, 90, 180 or 270) that the photo's EXIF data records. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The cache folder for copied pictures: external storage's when there is one, else the app's own. */
	public static File getCacheDir() {
		File dir = CacheDirUtils.getCacheDir(MainApplication.getInstance(), 1);
		dir.mkdirs();
		return dir;
	}

	/** The file a path names; a "file://" prefix is dropped. */
	public static File resolvePath(String path) {
		return new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
	}

	/** Copies src to the file at dest; false when it could not be read or written. */
	public static boolean copyFile(File src, String dest) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dest);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes what is left of in to out; neither is closed. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/** The folder pictures are saved into, ending in "/"; null when it cannot be made. */
	public static String getSavePath() {
		File dir = getCacheDir();
		return dir.isDirectory() ? dir.getAbsolutePath() + "/" : null;
	}

	/** Saves the bitmap as a PNG at path; false when it could not be written. */
	public static boolean saveBitmap(android.graphics.Bitmap bitmap, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private static final int[] TITLE_COLORS = { R.color.plaza_title_bg_1, R.color.plaza_title_bg_2,
			R.color.plaza_title_bg_3, R.color.plaza_title_bg_4 };

	/** A colour resource for the title: the same title always gets the same colour. */
	public static int getColorRes(String title) {
		return TITLE_COLORS[Math.abs((title == null ? "" : title).hashCode() % TITLE_COLORS.length)];
	}
}

package com.veldania.souyue.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders.
 */
public class FileUtils {

	/** The bytes of a file, or of all the files under a folder. */
	public static long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/** A size for people: bytes up to 1 KB, then KB, MB or GB with two decimals (1536 gives "1.50KB"). */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(value) + units[unit];
	}
}

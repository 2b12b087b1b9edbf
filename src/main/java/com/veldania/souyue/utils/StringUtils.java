package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;

/**
 * Checks and small conversions of strings for the screens.
 */
public class StringUtils {

	/**
	 * True for null and for a value whose text is blank.
	 */
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

	/**
	 * "" for null.
	 */
	public static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The first value unless it is empty, else the second.
	 */
	public static String firstNotEmpty(String first, String second) {
		return isNotEmpty(first) ? first : second;
	}

	/**
	 * The value cut to at most max characters.
	 */
	public static String truncate(String value, int max) {
		if (value == null || value.length() <= max) {
			return value;
		}
		return value.substring(0, max);
	}

	/**
	 * The items' texts joined by the separator.
	 */
	public static String join(List<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items.get(i));
		}
		return sb.toString();
	}

	/**
	 * The value URL-encoded as UTF-8, "" for null.
	 */
	public static String urlEncode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The URL without surrounding blanks, "" for null.
	 */
	public static String normalizeUrl(String url) {
		return url == null ? "" : url.trim();
	}

	/**
	 * The description without surrounding blanks, "" for null.
	 */
	public static String formatDescription(String description) {
		return description == null ? "" : description.trim();
	}

	/**
	 * A time given as milliseconds in a string, as "yyyy-MM-dd HH:mm".
	 */
	public static String formatTime(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
	}

	/**
	 * How a keyword's pages are styled: 1 for a keyword or srp id of the setting title_style_sup
	 * (the public-opinion pages, UrlConfig.sup), 2 for one of title_style_cm (UrlConfig.cm), 0 for
	 * any other.
	 */
	public static int getTitleStyle(String keyword, String srpId) {
		int[] styles = { R.array.title_style_sup, R.array.title_style_cm };
		for (int i = 0; i < styles.length; i++) {
			List<String> names = Arrays.asList(MainApplication.getInstance().getResources().getStringArray(styles[i]));
			if (names.contains(keyword) || names.contains(srpId)) {
				return i + 1;
			}
		}
		return 0;
	}
}

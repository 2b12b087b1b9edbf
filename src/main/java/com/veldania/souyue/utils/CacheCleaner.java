package com.veldania.souyue.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.Toast;

import com.veldania.souyue.MainApplication;

/**
 * Helpers of the request code and the screens: request parameters, digests, caches, storage,
 * screen size and toasts.
 */
public class CacheCleaner {

	/**
	 * The parameters with their values as text; parameters whose value is null are left out.
	 */
	public static Map<String, String> toParamMap(Map<String, Object> params) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				result.put(entry.getKey(), entry.getValue().toString());
			}
		}
		return result;
	}

	/**
	 * "k1=v1&k2=v2", with the values URL-encoded as UTF-8 when encode is true.
	 */
	public static String buildQueryString(Map<String, String> params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(encode ? urlEncode(entry.getValue()) : entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * The form pairs of a POST to url: the params, then the extra ones when extra is not null.
	 */
	public static List<BasicNameValuePair> buildNameValuePairs(String url, Map<String, String> params,
			Map<String, String> extra) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		if (extra != null) {
			for (Map.Entry<String, String> entry : extra.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return pairs;
	}

	/**
	 * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The UTF-8 bytes of body in Base64, on one line.
	 */
	public static String encodeBody(String body) {
		try {
			return Base64.encodeToString(body.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shows a short toast on the main thread, from whatever thread calls.
	 */
	public static void showToast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The screen's width and height in pixels.
	 */
	public static int[] getScreenSize() {
		DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * True when the external storage is mounted for reading and writing.
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Deletes what the app keeps in its own cache folder.
	 */
	public static void clean() {
		File[] files = MainApplication.getInstance().getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	/**
	 * Empties the web view's memory cache. Its disk cache is kept, as the pages load from it when
	 * offline.
	 */
	public static void clearCache(WebView webView) {
		webView.clearCache(false);
	}

	/**
	 * True when some activity can handle the intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * The file path of a content or file Uri, or null when there is none.
	 */
	public static String getPath(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * What the system can do for the app: whether an app answers an intent, and where a picked file
 * lies.
 */
public class SystemUtils {

	/** True when some installed activity can handle the intent. */
	public static boolean canResolveIntent(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * The file path behind a "file" Uri or a media "content" Uri (its DATA column); null when
	 * the Uri names no file.
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				return column < 0 ? null : cursor.getString(column);
			}
		} catch (RuntimeException e) {
			// A provider that has no DATA column or refuses the query: no path.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

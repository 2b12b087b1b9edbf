package com.veldania.souyue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.CacheCleaner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The local database of the articles the user read: the md5 of every visited URL, so lists can
 * mark what was read.
 */
public class LocalDbManager {

	private static final String DB_NAME = "local.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_READ = "read_url";
	private static final String COLUMN_MD5 = "md5";

	private static LocalDbManager instance;

	private final SQLiteOpenHelper helper;

	private LocalDbManager(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_READ + " (" + COLUMN_MD5 + " TEXT PRIMARY KEY)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized LocalDbManager getInstance() {
		if (instance == null) {
			instance = new LocalDbManager(MainApplication.getInstance());
		}
		return instance;
	}

	/**
	 * Records the URL as read; a URL read before stays recorded once.
	 */
	public static void recordUrl(String url) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_MD5, CacheCleaner.md5(url));
		getInstance().helper.getWritableDatabase().insertWithOnConflict(TABLE_READ, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * The md5s of those of the URLs that were read.
	 */
	public static Set<String> queryReadMd5s(List<String> urls) {
		Set<String> read = new HashSet<String>();
		if (urls.isEmpty()) {
			return read;
		}
		String[] md5s = new String[urls.size()];
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < md5s.length; i++) {
			md5s[i] = CacheCleaner.md5(urls.get(i));
			placeholders.append(i == 0 ? "?" : ",?");
		}
		Cursor cursor = getInstance().helper.getReadableDatabase().query(TABLE_READ,
				new String[] { COLUMN_MD5 }, COLUMN_MD5 + " IN (" + placeholders + ")", md5s, null, null, null);
		try {
			while (cursor.moveToNext()) {
				read.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return read;
	}

	/**
	 * Forgets every URL read.
	 */
	public static void clearAll() {
		getInstance().helper.getWritableDatabase().delete(TABLE_READ, null, null);
	}
}

package com.veldania.souyue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.homepage.HomeListDao;
import com.veldania.souyue.db.homepage.UserHomeItem;
import com.veldania.souyue.db.homepage.UserHomeListDao;
import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's database: the home lists' cache. A list row (HomeListDao) keeps an item as sent, keyed
 * "channelId_category_dateId"; a user row (UserHomeListDao) ties it to a user with a read flag.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private final Context application;

	private DatabaseHelper(Context application) {
		super(application, "souyue.db", null, 1);
		this.application = application;
	}

	/** The helper of the running application's database. */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null || instance.application != MainApplication.getInstance()) {
			instance = new DatabaseHelper(MainApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + HomeListDao.TABLE + " (id TEXT PRIMARY KEY, channel_id TEXT, category TEXT, date_id TEXT, json TEXT)");
		db.execSQL("CREATE TABLE " + UserHomeListDao.TABLE + " (id TEXT PRIMARY KEY, user_id TEXT, list_item_id TEXT, read TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's cached rows of a list older than lastId, newest first, at most count. */
	public List<SearchResultItem> queryHomeList(String userId, String category, String channelId, String lastId, int count) {
		List<SearchResultItem> items = new ArrayList<SearchResultItem>();
		Cursor c = getReadableDatabase().rawQuery("SELECT h.json, u.read FROM " + HomeListDao.TABLE + " h JOIN "
				+ UserHomeListDao.TABLE + " u ON u.list_item_id = h.id WHERE u.user_id = ? AND h.category = ? AND h.channel_id = ?"
				+ " AND CAST(h.date_id AS INTEGER) < CAST(? AS INTEGER) ORDER BY CAST(h.date_id AS INTEGER) DESC LIMIT ?",
				new String[] { userId, category, channelId, lastId, String.valueOf(count) });
		try {
			while (c.moveToNext()) {
				SearchResultItem item = new Gson().fromJson(c.getString(0), SearchResultItem.class);
				item.setAllDataString(c.getString(0));
				item.hasRead_$eq("1".equals(c.getString(1)));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	/** Marks the user's row of the list item keyed with dateId date as read. */
	public void markAsRead(String userId, String channelId, String category, String date) {
		ContentValues values = new ContentValues();
		values.put("read", "1");
		getWritableDatabase().update(UserHomeListDao.TABLE, values, "user_id = ? AND list_item_id = ?",
				new String[] { userId, channelId + "_" + category + "_" + date });
	}

	/** Drops the user's rows of the list items keyed with dateId date. */
	public void deleteHomeItem(String userId, String date) {
		getWritableDatabase().delete(UserHomeListDao.TABLE, "user_id = ? AND list_item_id LIKE ? ESCAPE '\\'",
				new String[] { userId, "%\\_" + date });
	}

	/** The user's rows by list row key. */
	public HashMap<String, UserHomeItem> queryUserHomeItems(String userId) {
		HashMap<String, UserHomeItem> items = new HashMap<String, UserHomeItem>();
		Cursor c = getReadableDatabase().rawQuery("SELECT id, user_id, list_item_id, read FROM " + UserHomeListDao.TABLE
				+ " WHERE user_id = ?", new String[] { userId });
		try {
			while (c.moveToNext()) {
				items.put(c.getString(2), new UserHomeItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
			}
		} finally {
			c.close();
		}
		return items;
	}
}

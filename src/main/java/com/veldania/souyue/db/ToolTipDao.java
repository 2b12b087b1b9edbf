/*
 * Stores search suggestions in their own SQLite table, one row per keyword and ordered by a time
 * column. Callers must call open before any query or write and close when finished. Writes turn a
 * ToolTip into column values and reads rebuild it through a Gson JsonObject, using the TEXTS
 * column list in both directions.
 */
package com.veldania.souyue.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: the keywords searched for (one row each, its suggestion's details kept,
 * a missing text as ""), newest first.
 */
public class ToolTipDao {

	private static final String TABLE = "tooltip_history";
	/**
	 * Its order must match the getter array in values(), because the two are paired by index.
	 */
	private static final String[] TEXTS = { "keyword", "subtitle", "description", "category", "srpId", "url",
			"rssImage", "version" };

	private SQLiteOpenHelper helper;
	/**
	 * Set only by open; every query and write goes through it.
	 */
	private SQLiteDatabase db;

	public void open() {
		helper = new SQLiteOpenHelper(MainApplication.getInstance(), "tooltip.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, subtitle TEXT, description TEXT, "
						+ "category TEXT, srpId TEXT, url TEXT, rssImage TEXT, version TEXT, xiaoqi INTEGER, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public List<ToolTip> queryAll() {
		List<ToolTip> tips = new ArrayList<ToolTip>();
		Cursor c = db.query(TABLE, null, null, null, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				JsonObject o = new JsonObject();
				for (String column : TEXTS) {
					// Each stored text becomes a JSON property of the same name, so a ToolTip
					// field is filled only where its Gson name matches the column.
					o.addProperty(column, c.getString(c.getColumnIndexOrThrow(column)));
				}
				// Stored as an integer; 1 becomes true and any other value false.
				o.addProperty("xiaoqi", c.getInt(c.getColumnIndexOrThrow("xiaoqi")) == 1);
				tips.add(new Gson().fromJson(o, ToolTip.class));
			}
		} finally {
			c.close();
		}
		return tips;
	}

	/** Adds the keyword, or replaces the row of the same keyword, as the newest. */
	public void insert(ToolTip tip) {
		// A keyword already stored is replaced row and all, including a fresh time, so it sorts
		// first in queryAll.
		db.insertWithOnConflict(TABLE, null, values(tip), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Makes the keyword's row the newest. */
	public void update(ToolTip tip) {
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis());
		// Only the time changes; a null keyword is matched as the empty string, which is how
		// values() stored it.
		db.update(TABLE, values, "keyword = ?", new String[] { StringUtils.nonNull(tip.keyword()) });
	}

	public void delete(ToolTip tip) {
		db.delete(TABLE, "keyword = ?", new String[] { StringUtils.nonNull(tip.keyword()) });
	}

	private static ContentValues values(ToolTip tip) {
		String[] texts = { tip.keyword(), tip.getSubtitle(), tip.getDescription(), tip.category(), tip.srpId(), tip.url(),
				tip.rssImage(), tip.version() };
		ContentValues values = new ContentValues();
		for (int i = 0; i < TEXTS.length; i++) {
			// Null texts are stored as empty strings, so reads get empty strings rather than
			// nulls.
			values.put(TEXTS[i], StringUtils.nonNull(texts[i]));
		}
		values.put("xiaoqi", tip.xiaoqi() ? 1 : 0);
		// The insert time is the sort key for newest-first order.
		values.put("time", System.currentTimeMillis());
		return values;
	}
}

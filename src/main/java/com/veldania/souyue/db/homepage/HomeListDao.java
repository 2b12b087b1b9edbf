package com.veldania.souyue.db.homepage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The cached home list items (table home_list_item).
 */
public class HomeListDao {

	public static final String TABLE = "home_list_item";

	private final SQLiteDatabase db;

	HomeListDao(SQLiteDatabase db) {
		this.db = db;
	}

	/** Saves the items in one transaction; an item with a saved key replaces the saved one. */
	public void insertOrReplaceInTx(List<HomeListItem> items) {
		db.beginTransaction();
		try {
			for (HomeListItem item : items) {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("channel_id", item.channelId);
				values.put("category", item.category);
				values.put("date_id", item.dateId);
				values.put("json", item.json);
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Forgets all the cached items. */
	public void deleteAll() {
		db.delete(TABLE, null, null);
	}
}

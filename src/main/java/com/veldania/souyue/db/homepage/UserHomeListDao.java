package com.veldania.souyue.db.homepage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The users' copies of the cached home list items (table user_home_item).
 */
public class UserHomeListDao {

	public static final String TABLE = "user_home_item";

	private final SQLiteDatabase db;

	UserHomeListDao(SQLiteDatabase db) {
		this.db = db;
	}

	/** Saves the rows in one transaction; a row with a saved key replaces the saved one. */
	public void insertOrReplaceInTx(List<UserHomeItem> items) {
		db.beginTransaction();
		try {
			for (UserHomeItem item : items) {
				ContentValues values = new ContentValues();
				values.put("id", item.id);
				values.put("user_id", item.userId);
				values.put("list_item_id", item.listItemId);
				values.put("read", item.getRead());
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Forgets all the users' rows. */
	public void deleteAll() {
		db.delete(TABLE, null, null);
	}
}

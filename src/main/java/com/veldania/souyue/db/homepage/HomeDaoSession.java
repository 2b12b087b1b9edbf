package com.veldania.souyue.db.homepage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The home list cache's tables of one database.
 */
public class HomeDaoSession {

	private final SQLiteDatabase db;

	HomeDaoSession(SQLiteDatabase db) {
		this.db = db;
	}

	public HomeListDao getHomeListItemDao() {
		return new HomeListDao(db);
	}

	public UserHomeListDao getUserHomeItemDao() {
		return new UserHomeListDao(db);
	}
}

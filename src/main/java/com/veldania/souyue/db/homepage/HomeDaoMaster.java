package com.veldania.souyue.db.homepage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens sessions on the home list cache tables of a database.
 */
public class HomeDaoMaster {

	private final SQLiteDatabase db;

	public HomeDaoMaster(SQLiteDatabase db) {
		this.db = db;
	}

	public HomeDaoSession newSession() {
		return new HomeDaoSession(db);
	}
}

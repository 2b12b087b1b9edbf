package com.veldania.souyue.db.homepage;

/**
 * A user's copy of a cached home list item, with its read flag ("1" read).
 */
public class UserHomeItem {

	final String id;
	final String userId;
	final String listItemId;
	private final String read;

	public UserHomeItem(String id, String userId, String listItemId, String read) {
		this.id = id;
		this.userId = userId;
		this.listItemId = listItemId;
		this.read = read;
	}

	public String getRead() {
		return read;
	}
}

package com.veldania.souyue.db.homepage;

/**
 * A cached home list item: key, ball (channel id and category), the date or id it is ordered
 * by, and the item as sent.
 */
public class HomeListItem {

	private final String id;
	final String channelId;
	final String category;
	final String dateId;
	final String json;

	public HomeListItem(String id, String channelId, String category, String dateId, String json) {
		this.id = id;
		this.channelId = channelId;
		this.category = category;
		this.dateId = dateId;
		this.json = json;
	}

	public String getId() {
		return id;
	}
}

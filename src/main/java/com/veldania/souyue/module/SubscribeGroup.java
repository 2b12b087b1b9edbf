package com.veldania.souyue.module;

/**
 * A subscription group: id, title and category ("system", "readonly", ...), and whether it
 * is ticked on screen.
 */
public class SubscribeGroup {

	public boolean isCheck;

	private long id;
	private String title;
	private String category;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}
}

package com.veldania.souyue.module;

/**
 * A news channel of a user: its title and the URL of its list.
 */
public class NewsBean {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

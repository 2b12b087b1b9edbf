package com.veldania.souyue.module;

/**
 * A comment as the server returns it after one is added: the keyword, srp id, title and URL
 * of the page it was written on.
 */
public class Comment {

	private String keyword;
	private String srpId;
	private String title;
	private String url;

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}
}

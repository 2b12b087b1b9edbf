package com.veldania.souyue.module;

/**
 * A comment as the server returns it: the keyword, srp id, title and URL of the page it was
 * written on, its text and its writer's nickname.
 */
public class Comment {

	private String keyword;
	private String srpId;
	private String title;
	private String url;
	private String content;
	private String nickname;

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

	public String content() {
		return content;
	}

	public String nickname() {
		return nickname;
	}
}

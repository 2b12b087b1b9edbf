package com.veldania.souyue.im.module;

/**
 * A forum post shared with a friend: its page, picture, title and text.
 */
public class Posts {

	private String url;
	private String image_url;
	private String title;
	private String content;

	public String getUrl() {
		return url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

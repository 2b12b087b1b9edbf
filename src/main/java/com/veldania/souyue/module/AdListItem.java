package com.veldania.souyue.module;

/**
 * One ad of an ad list: category (1 with a picture, 2 text only), picture, title,
 * description and the URL it opens.
 */
public class AdListItem {

	private int category;
	private String image;
	private String title;
	private String description;
	private String url;

	public int category() {
		return category;
	}

	public String image() {
		return image;
	}

	public String title() {
		return title;
	}

	public String description() {
		return description;
	}

	public String url() {
		return url;
	}
}

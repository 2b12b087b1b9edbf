package com.veldania.souyue.module;

/**
 * An ad shown above a list: picture, platform category, and either a keyword page (keyword,
 * srp id, md5) or a URL to open.
 */
public class Ad {

	private String category;
	private String image;
	private boolean isJumtToSrp;
	private String keyword;
	private String srpId;
	private String md5;
	private String url;

	public String category() {
		return category;
	}

	public String image() {
		return image;
	}

	public boolean isJumtToSrp() {
		return isJumtToSrp;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String md5() {
		return md5;
	}

	public String url() {
		return url;
	}
}

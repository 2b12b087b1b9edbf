package com.veldania.souyue.module;

/**
 * An RSS channel: its keyword and the URL of its list.
 */
public class RssBean {

	private String keyword;
	private String url;

	public String getKeyword() {
		return keyword;
	}

	public String getUrl() {
		return url;
	}
}

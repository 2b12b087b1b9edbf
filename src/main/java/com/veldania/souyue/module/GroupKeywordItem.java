package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * A keyword tab of a group: keyword, srp id, title and the URL of its list.
 */
public class GroupKeywordItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String srpId;
	private String title;
	private String url;

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public String srpId() {
		return srpId;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}
}

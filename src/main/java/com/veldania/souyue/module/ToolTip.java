package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.veldania.souyue.net.ApiResponse;

/**
 * A keyword suggestion of the search box, or the details of a keyword: the keyword, its
 * subtitle and description, its category ("rss", "srp", "hot" or a plain keyword), the keyword
 * page (srp id, URL, RSS icon), the page version and whether it is a xiaoqi keyword.
 */
public class ToolTip {

	private String keyword;
	private String subtitle;
	private String description;
	private String category;
	private String srpId;
	private String url;
	private String rssImage;
	private String version;
	private boolean xiaoqi;

	public ToolTip() {
	}

	/**
	 * Reads the keyword details from the body object.
	 */
	public ToolTip(ApiResponse response) {
		ToolTip body = new Gson().fromJson(response.getBody(), ToolTip.class);
		keyword = body.keyword;
		subtitle = body.subtitle;
		description = body.description;
		category = body.category;
		srpId = body.srpId;
		url = body.url;
		rssImage = body.rssImage;
		version = body.version;
		xiaoqi = body.xiaoqi;
	}

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public String category() {
		return category;
	}

	public boolean isRss() {
		return "rss".equals(category);
	}

	public boolean isSrp() {
		return "srp".equals(category);
	}

	public boolean isHot() {
		return "hot".equals(category);
	}

	public String srpId() {
		return srpId;
	}

	public String url() {
		return url;
	}

	public String rssImage() {
		return rssImage;
	}

	public String version() {
		return version;
	}

	public boolean xiaoqi() {
		return xiaoqi;
	}
}

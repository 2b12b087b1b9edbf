package com.veldania.souyue.circle.model;

import java.util.List;

/**
 * An article shared into an interest circle: title, pictures, keyword page, channel, brief and
 * the link (text type 2: the app's reading page of the article, 1: the article's own page).
 */
public class ShareContent {

	private String title;
	private List<String> images;
	private String keyword;
	private String srpId;
	private String channel;
	private String brief;
	private int textType;
	private String newsUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}

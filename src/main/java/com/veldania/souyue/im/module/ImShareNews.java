package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * A news page shared with a friend: the keyword page it belongs to, its picture, address and title.
 */
public class ImShareNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String srpid;
	private String imgurl;
	private String url;
	private String title;

	public ImShareNews(String keyword, String srpid, String imgurl, String url, String title) {
		this.keyword = keyword;
		this.srpid = srpid;
		this.imgurl = imgurl;
		this.url = url;
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}

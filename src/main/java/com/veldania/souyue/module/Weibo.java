package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * A weibo post: text, pictures, date, source, its URL and, for category 1, the URL of the
 * readable page.
 */
public class Weibo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private List<ImageUrlInfo> image;
	private int category;
	private String date;
	private String source;
	private String url;
	private String zsUrl;

	public String content() {
		return content;
	}

	public List<ImageUrlInfo> image() {
		return image;
	}

	public int category() {
		return category;
	}

	public String date() {
		return date;
	}

	public String source() {
		return source;
	}

	public String url() {
		return url;
	}

	public String zsUrl() {
		return zsUrl;
	}
}

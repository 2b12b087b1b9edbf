package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * A navigation entry (tab) of a keyword page: title, category, the URL of its list, its md5
 * and pictures.
 */
public class NavigationBar implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The page of the list to ask for next; counted by the caller. */
	public int page = 1;

	private String url;
	private String title;
	private String category;
	private List<String> image;
	private String md5;

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}

	public String category() {
		return category;
	}

	public List<String> image() {
		return image;
	}

	public String md5() {
		return md5;
	}
}

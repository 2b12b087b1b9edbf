package com.veldania.souyue.module;

import java.util.List;

/**
 * A step of the recommended-subscription pages: title, category, the URL of its keyword
 * list and its tabs.
 */
public class RecDYPage {

	private String title;
	private String category;
	private String url;
	private List<NavigationBar> nav;

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getUrl() {
		return url;
	}

	public List<NavigationBar> getNav() {
		return nav;
	}
}

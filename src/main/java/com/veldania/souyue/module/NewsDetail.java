package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of an article: its news id, srp id, title, original URL, circle id and the
 * navigation entries of its keyword page.
 */
public class NewsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NavigationBar> nav = new ArrayList<NavigationBar>();
	private long newsId;
	private String srpId;
	private String title;
	private String urlOrig;
	private long interest_id;

	public List<NavigationBar> nav() {
		return nav;
	}

	public void nav_$eq(List<NavigationBar> nav) {
		this.nav = nav;
	}

	public long newsId() {
		return newsId;
	}

	public String srpId() {
		return srpId;
	}

	public String title() {
		return title;
	}

	public String urlOrig() {
		return urlOrig;
	}

	public long getInterest_id() {
		return interest_id;
	}
}

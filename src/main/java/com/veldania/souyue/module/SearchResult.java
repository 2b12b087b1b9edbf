package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.veldania.souyue.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of results of a keyword page or of a list URL: the entries, the keyword page and tab
 * they belong to, the page's tabs and ads, and for a weibo search the blogger, hot topics and
 * weibos. The body object holds these fields under the accessor names.
 */
public class SearchResult {

	private int version;
	private String keyword;
	private String srpId;
	private String title;
	private String category;
	private String siteName;
	private String md5;
	private String kid;
	private List<SearchResultItem> items;
	private List<NavigationBar> nav;
	private List<Ad> adList;
	private BoZhu boZhu;
	private List<HotTopic> hotTopics;
	private List<Weibo> weibo;
	private Weibo newWeiBo;
	private boolean hasMore;
	private boolean hasExpired;

	/** For Gson. */
	private SearchResult() {
	}

	/**
	 * Reads the body object, and "hasMore" from the reply. A body without items gives an empty
	 * list.
	 */
	public SearchResult(ApiResponse response) {
		SearchResult body = new Gson().fromJson(response.getBody(), SearchResult.class);
		version = body.version;
		keyword = body.keyword;
		srpId = body.srpId;
		title = body.title;
		category = body.category;
		siteName = body.siteName;
		md5 = body.md5;
		kid = body.kid;
		items = body.items != null ? body.items : new ArrayList<SearchResultItem>();
		nav = body.nav;
		adList = body.adList;
		boZhu = body.boZhu;
		hotTopics = body.hotTopics;
		weibo = body.weibo;
		newWeiBo = body.newWeiBo;
		hasMore = response.getBoolean("hasMore");
	}

	/** The layout version of a keyword page; 3 has tabs. */
	public int version() {
		return version;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	/** The title of the tab the page belongs to. */
	public String title() {
		return title;
	}

	public String category() {
		return category;
	}

	public String siteName() {
		return siteName;
	}

	public String md5() {
		return md5;
	}

	public String kid() {
		return kid;
	}

	public List<SearchResultItem> items() {
		return items;
	}

	public void items_$eq(List<SearchResultItem> items) {
		this.items = items;
	}

	public List<NavigationBar> nav() {
		return nav;
	}

	public List<Ad> adList() {
		return adList;
	}

	public BoZhu boZhu() {
		return boZhu;
	}

	public List<HotTopic> hotTopics() {
		return hotTopics;
	}

	public List<Weibo> weibo() {
		return weibo;
	}

	public Weibo newWeiBo() {
		return newWeiBo;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/** Set by the caller when the reply came from an expired cache entry. */
	public void hasExpired_$eq(boolean hasExpired) {
		this.hasExpired = hasExpired;
	}
}

package com.veldania.souyue.module;

/**
 * A ball (channel) of the home page: id, category, title, keyword page, the URL of its list
 * and its statistics channel. The constants are the categories.
 */
public class HomeBallBean {

	public static final String HEADLINE = "headline";
	public static final String RECOMMEND = "recommend";
	public static final String YAOWEN = "yaowen";
	public static final String INTEREST = "interest";
	public static final String SRP = "srp";
	public static final String SPECIAL = "special";
	public static final String SPECIAL_TOPIE = "special_topic";

	private long id;
	private String category;
	private String title;
	private String keyword;
	private String srpId;
	private String url;
	private String sy_channel;

	public long getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getUrl() {
		return url;
	}

	public String getSy_channel() {
		return sy_channel;
	}

	/**
	 * Whether the ball is shown over a channel of this category: over every list, not over the
	 * web page of a special channel.
	 */
	public static boolean isEnable(String category) {
		return !SPECIAL.equals(category);
	}
}

package com.veldania.souyue.module;

/**
 * A subscription group: id, title and category ("system", "readonly", ...), and whether it
 * is ticked on screen. A subscription also has what its page needs: keyword and srp id, the url
 * of an RSS group or an interest, and the interest's id.
 */
public class SubscribeGroup {

	public boolean isCheck;

	private long id;
	private String title;
	private String category;
	private String keyword;
	private String srpId;
	private String url;
	private long interest_id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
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

	public long getInterestId() {
		return interest_id;
	}
}

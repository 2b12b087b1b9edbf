package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The counters of an article and the user's marks on it: comments, ups, whether the user
 * favourited or upped it, and its news id.
 */
public class NewsCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int commentsCount;
	private int upCount;
	private boolean hasFavorited;
	private boolean hasUp;
	private long newsId;

	public int commentsCount() {
		return commentsCount;
	}

	public void commentsCount_$eq(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int upCount() {
		return upCount;
	}

	public void upCount_$eq(int upCount) {
		this.upCount = upCount;
	}

	public boolean hasFavorited() {
		return hasFavorited;
	}

	public void hasFavorited_$eq(boolean hasFavorited) {
		this.hasFavorited = hasFavorited;
	}

	public boolean hasUp() {
		return hasUp;
	}

	public void hasUp_$eq(boolean hasUp) {
		this.hasUp = hasUp;
	}

	public long newsId() {
		return newsId;
	}

	public void newsId_$eq(long newsId) {
		this.newsId = newsId;
	}
}

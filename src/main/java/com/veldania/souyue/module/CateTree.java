package com.veldania.souyue.module;

/**
 * A category of the subscription category tree; whether the user subscribed it is set by
 * the caller from the id or the sid.
 */
public class CateTree {

	private long id;
	private String sid;
	private boolean hassubscribed;

	public long id() {
		return id;
	}

	public String sid() {
		return sid;
	}

	public void hassubscribed_$eq(boolean hassubscribed) {
		this.hassubscribed = hassubscribed;
	}
}

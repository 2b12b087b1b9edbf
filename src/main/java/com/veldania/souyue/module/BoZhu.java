package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The blogger a weibo search found: the user and the newest weibo, set by the caller.
 */
public class BoZhu implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user;
	private Weibo newWeibo;

	public User user() {
		return user;
	}

	public void newWeibo_$eq(Weibo newWeibo) {
		this.newWeibo = newWeibo;
	}
}

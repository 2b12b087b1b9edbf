package com.sina.weibo.sdk.b;

/**
 * Stand-in for the Sina Weibo SDK's exception (WeiboException).
 */
public class c extends Exception {

	public c(String message) {
		super(message);
	}
}

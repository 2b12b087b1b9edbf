package com.veldania.souyue.module;

/**
 * A keyword page to subscribe: its keyword and srp id (sent as JSON in srpSubscribe30).
 */
public class SRP {

	private String keyword;
	private String srpId;

	public SRP(String keyword, String srpId) {
		this.keyword = keyword;
		this.srpId = srpId;
	}
}

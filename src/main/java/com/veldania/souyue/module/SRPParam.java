package com.veldania.souyue.module;

import java.util.List;

/**
 * One group of keyword pages to subscribe in srpSubscribe30: the group's title, its id ("" for
 * a new group) and the pages (sent as JSON).
 */
public class SRPParam {

	private String title;
	private String id;
	private List<SRP> srps;

	public SRPParam(String title, String id, List<SRP> srps) {
		this.title = title;
		this.id = id;
		this.srps = srps;
	}
}

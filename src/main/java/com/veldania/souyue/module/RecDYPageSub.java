package com.veldania.souyue.module;

/**
 * A recommended keyword of such a page: keyword, srp id, picture and whether it is ticked
 * on screen.
 */
public class RecDYPageSub {

	public boolean cstatus;

	private String keyword;
	private String srpId;
	private String image;

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getImage() {
		return image;
	}
}

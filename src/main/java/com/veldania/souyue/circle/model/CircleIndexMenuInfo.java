/*
 * A plain holder of a circle's menu values. They are filled one setter at a time, and
 * getInterestName is the only getter, so the name is the one value this class lets callers read
 * back.
 */
package com.veldania.souyue.circle.model;

/**
 * An interest circle's menu facts: the user's role, counts, and the circle itself.
 */
public class CircleIndexMenuInfo {

	/**
	 * Whether the current user administers the circle.
	 */
	private boolean admin;
	private long atCount;
	private long memberCount;
	private String interestDesc;
	private String interestLogo;
	private String interestName;
	private int interestType;
	private long interestId;
	/**
	 * A flag carried with the menu; its fields default to false, 0 and null until a setter runs.
	 */
	private boolean gotoHtml;

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setAtCount(long atCount) {
		this.atCount = atCount;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	public void setInterestDesc(String interestDesc) {
		this.interestDesc = interestDesc;
	}

	public void setInterestLogo(String interestLogo) {
		this.interestLogo = interestLogo;
	}

	public String getInterestName() {
		return interestName;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	public void setInterestType(int interestType) {
		this.interestType = interestType;
	}

	public void setInterestId(long interestId) {
		this.interestId = interestId;
	}

	public void setGotoHtml(boolean gotoHtml) {
		this.gotoHtml = gotoHtml;
	}
}

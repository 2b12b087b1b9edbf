package com.veldania.souyue.im.module;

/**
 * An interest circle shared with a friend (an invitation to it): its id, logo and name.
 */
public class ImAskInterest {

	private String interest_id;
	private String interest_logo;
	private String interest_name;

	public String getInterest_id() {
		return interest_id;
	}

	public String getInterest_logo() {
		return interest_logo;
	}

	public String getInterest_name() {
		return interest_name;
	}
}

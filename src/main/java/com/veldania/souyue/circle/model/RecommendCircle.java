/*
 * A bean for one recommended circle, with id, name and logo all as strings. The snake_case names
 * match the fields, so a reflective mapper can fill them by name.
 */
package com.veldania.souyue.circle.model;

/**
 * A circle the circle picker recommends.
 */
public class RecommendCircle {

	/**
	 * Held as a string, so any caller that needs a number must parse it.
	 */
	private String interest_id;
	private String interest_name;
	private String interest_logo;

	public String getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(String interest_id) {
		this.interest_id = interest_id;
	}

	public String getInterest_name() {
		return interest_name;
	}

	public void setInterest_name(String interest_name) {
		this.interest_name = interest_name;
	}

	public String getInterest_logo() {
		return interest_logo;
	}

	public void setInterest_logo(String interest_logo) {
		this.interest_logo = interest_logo;
	}
}

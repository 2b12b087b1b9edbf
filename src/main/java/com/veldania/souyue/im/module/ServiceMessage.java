package com.veldania.souyue.im.module;

/**
 * A service account's card: title, digest and sub-digest, an optional picture, and the page a tap
 * opens (intent_data, with by2 handed to the router).
 */
public class ServiceMessage {

	private String title;
	private String digst;
	private String subDigst;
	private String image_url;
	private String intent_data;
	private String by2;

	public String getTitle() {
		return title;
	}

	public String getDigst() {
		return digst;
	}

	public String getSubDigst() {
		return subDigst;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getIntent_data() {
		return intent_data;
	}

	public String getBy2() {
		return by2;
	}
}

package com.veldania.souyue.im.module;

/**
 * A circle post shared with a friend: the circle and post ids, the post's logo, title and text.
 */
public class ImShareInterest {

	private String interest_id;
	private String blog_id;
	private String blog_logo;
	private String blog_title;
	private String blog_content;

	public String getInterest_id() {
		return interest_id;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public String getBlog_logo() {
		return blog_logo;
	}

	public String getBlog_title() {
		return blog_title;
	}

	public String getBlog_content() {
		return blog_content;
	}
}

/*
 * Keeps one topic entry in private fields read through getters; status is the only field with a
 * setter, so it is the one value outside code can change once the object exists.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * A recommended topic (专题) as the server lists it; status "1" once the user subscribed it.
 */
public class SpecialDialogData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String title;
	private String pic;
	private String tag;
	/**
	 * A primitive, so it reads 0 rather than null when never filled.
	 */
	private int subscribeNum;
	private String descreption;
	private String url;
	private String status;

	public String getKeyword() {
		return keyword;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getTag() {
		return tag;
	}

	public int getSubscribeNum() {
		return subscribeNum;
	}

	public String getDescreption() {
		return descreption;
	}

	public String getUrl() {
		return url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

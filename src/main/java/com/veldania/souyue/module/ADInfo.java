package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * An ad a page hands to the app: what it links to, whether that is a file to download, its event
 * and the keyword page it belongs to.
 */
public class ADInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private boolean download;
	private String event;
	private String keyword;
	private String srpId;

	public String url() {
		return url;
	}

	public boolean download() {
		return download;
	}

	public String event() {
		return event;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}
}

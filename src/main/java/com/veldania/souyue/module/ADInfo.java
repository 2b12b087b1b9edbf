package com.veldania.souyue.module;

/**
 * An ad a page reports through its script (JSON): where it leads, whether that is a file to
 * download, and the event that goes with the download.
 */
public class ADInfo {

	private String url;
	private boolean download;
	private String event;

	public String url() {
		return url;
	}

	public boolean download() {
		return download;
	}

	public String event() {
		return event;
	}
}

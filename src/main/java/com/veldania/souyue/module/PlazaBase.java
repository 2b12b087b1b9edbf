package com.veldania.souyue.module;

/**
 * An entry of a plaza list: the page it opens (url, keyword, srp id), its title, and whether the
 * user read it.
 */
public class PlazaBase {

	public String url;
	public String keyword;
	public String srpId;
	public String title;
	public boolean hasRead;
}

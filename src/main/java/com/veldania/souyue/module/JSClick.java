package com.veldania.souyue.module;

import java.util.List;

/**
 * A click in a web page, as its script reports it (JSON through the page's JavascriptInterface):
 * what to do ("category": login, page, tel, srp, image, browser, comment, recharge, askfor,
 * exchange) and its data.
 */
public class JSClick {

	private String category;
	private String keyword;
	private String srpId;
	private String url;
	private String title;
	private String description;
	private String md5;
	private int index;
	private List<String> imgs;
	private String phoneNumber;

	public boolean isGoLogin() {
		return "login".equals(category);
	}

	public boolean isPasePage() {
		return "page".equals(category);
	}

	public boolean isTel() {
		return "tel".equals(category);
	}

	public boolean isSrp() {
		return "srp".equals(category);
	}

	public boolean isShowimage() {
		return "image".equals(category);
	}

	public boolean isBrowser() {
		return "browser".equals(category);
	}

	public boolean isComment() {
		return "comment".equals(category);
	}

	public boolean isRecharge() {
		return "recharge".equals(category);
	}

	public boolean isAskfor() {
		return "askfor".equals(category);
	}

	public boolean isExchange() {
		return "exchange".equals(category);
	}

	public String phoneNumber() {
		return phoneNumber;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String url() {
		return url;
	}

	public String title() {
		return title;
	}

	public String description() {
		return description;
	}

	public String md5() {
		return md5;
	}

	public int index() {
		return index;
	}

	public List<String> imgs() {
		return imgs;
	}
}

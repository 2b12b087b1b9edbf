package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's web page message object: the page's URL. */
public class WXWebpageObject {

	public String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}

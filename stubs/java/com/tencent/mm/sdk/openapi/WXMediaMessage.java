package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message: a title, a description and a web page. */
public class WXMediaMessage {

	public String title;
	public String description;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

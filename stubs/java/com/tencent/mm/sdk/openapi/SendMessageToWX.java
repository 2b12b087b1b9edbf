package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send request: the message and whether it goes to a chat or the timeline. */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

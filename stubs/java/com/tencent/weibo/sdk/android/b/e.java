package com.tencent.weibo.sdk.android.b;

/**
 * Stand-in for the Tencent Weibo SDK's post result (Tencent): a() the token has expired, c() the
 * post went out, d() the error message.
 */
public class e {

	private final boolean expired;
	private final boolean success;
	private final String message;

	public e(boolean expired, boolean success, String message) {
		this.expired = expired;
		this.success = success;
		this.message = message;
	}

	public boolean a() {
		return expired;
	}

	public boolean c() {
		return success;
	}

	public String d() {
		return message;
	}
}

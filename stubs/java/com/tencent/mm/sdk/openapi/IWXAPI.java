package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API object: no WeChat client is reached. It tells whether the
 * WeChat package is installed, and keeps each request sent in {@link #sent} (reset() clears it).
 */
public class IWXAPI {

	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public static synchronized void reset() {
		sent.clear();
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getApplicationInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean registerApp(String appId) {
		return true;
	}

	/** Hands the request to WeChat: true when WeChat is installed and took it. */
	public boolean sendReq(SendMessageToWX.Req req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		synchronized (IWXAPI.class) {
			sent.add(req);
		}
		return true;
	}
}

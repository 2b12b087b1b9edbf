package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ Connect SDK's entry (Tencent): no QQ client is reached. a() (share to a QQ
 * friend) and b() (share to Qzone) keep the Bundle shared in {@link #sharedToQq} /
 * {@link #sharedToQzone} and answer the listener on the main thread as the QQ client reports back:
 * {"ret":0}, unless a test set the next answer to {@link #CANCEL} or {@link #FAIL}.
 */
public class c {

	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int FAIL = 2;

	public static final List<Bundle> sharedToQq = new ArrayList<Bundle>();
	public static final List<Bundle> sharedToQzone = new ArrayList<Bundle>();

	private static int next = OK;

	private final String appId;

	private c(String appId) {
		this.appId = appId;
	}

	/** The API object for an app id (createInstance). */
	public static c a(String appId, Context context) {
		return new c(appId);
	}

	/** How the next share ends: OK, CANCEL or FAIL; later shares succeed again. */
	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	/** Forgets what was shared and answers OK again. */
	public static synchronized void reset() {
		sharedToQq.clear();
		sharedToQzone.clear();
		next = OK;
	}

	/** Shares to a QQ friend (shareToQQ). */
	public void a(Activity activity, Bundle params, b_2 listener) {
		share(sharedToQq, params, listener);
	}

	/** Shares to Qzone (shareToQzone). */
	public void b(Activity activity, Bundle params, b_2 listener) {
		share(sharedToQzone, params, listener);
	}

	private void share(List<Bundle> into, Bundle params, final b_2 listener) {
		final int outcome;
		synchronized (c.class) {
			outcome = next;
			next = OK;
			if (outcome == OK) {
				Bundle copy = new Bundle(params);
				copy.putString("appId", appId);
				into.add(copy);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == CANCEL) {
					listener.a();
				} else if (outcome == FAIL) {
					listener.a(new d(-6, "分享失败", null));
				} else {
					try {
						listener.a(new JSONObject().put("ret", 0));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}
}

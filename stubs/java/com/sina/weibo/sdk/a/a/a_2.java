package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sina Weibo SDK's sign-in handler (SsoHandler): no weibo client or page is
 * reached. a(listener) signs in and tells the listener, on the main thread, what the SDK reports:
 * a token for the account {@link #UID} ({@link #SCREEN_NAME}) lasting a day, unless a test set the next answer to {@link #CANCEL} or
 * {@link #FAIL}. a(request, result, data) (the activity-result hand-over) has nothing to finish.
 */
public class a_2 {

	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int FAIL = 2;

	public static final String UID = "1000001";

	public static final String SCREEN_NAME = "sina_user";

	private static int next = OK;

	private final com.sina.weibo.sdk.a.b_2 authInfo;

	public a_2(Activity activity, com.sina.weibo.sdk.a.b_2 authInfo) {
		this.authInfo = authInfo;
	}

	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	public static synchronized void reset() {
		next = OK;
	}

	public void a(final com.sina.weibo.sdk.a.c listener) {
		final int outcome;
		synchronized (a_2.class) {
			outcome = next;
			next = OK;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == CANCEL) {
					listener.a();
				} else if (outcome == FAIL) {
					listener.a(new com.sina.weibo.sdk.b.c("sign-in failed"));
				} else {
					Bundle values = new Bundle();
					values.putString("access_token", "sina-token-" + authInfo.appKey);
					values.putString("expires_in", "86400");
					values.putString("uid", UID);
					listener.a(values);
				}
			}
		});
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}

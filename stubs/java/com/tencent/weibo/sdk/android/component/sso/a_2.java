package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent Weibo SDK's sign-in helper (Tencent): no weibo client is reached.
 * a(ctx, appId, secret, listener) registers the listener; a(ctx, "") signs in and tells it, on the
 * main thread, what the client reports: signed in as {@link #NAME}, unless a test set the next
 * answer to {@link #NOT_INSTALLED} or {@link #VERSION_MISMATCH}; a() tells whether a listener is
 * registered and a(ctx) drops it.
 */
public class a_2 {

	public static final int OK = 0;
	public static final int NOT_INSTALLED = 1;
	public static final int VERSION_MISMATCH = 2;

	public static final String NAME = "weibo_user";

	private static b_2 listener;
	private static long appId;
	private static int next = OK;

	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	public static synchronized void reset() {
		listener = null;
		next = OK;
	}

	public static synchronized void a(Context context, long id, String secret, b_2 l) {
		appId = id;
		listener = l;
	}

	public static void a(Context context, String unused) {
		final b_2 l;
		final int outcome;
		synchronized (a_2.class) {
			l = listener;
			outcome = next;
			next = OK;
		}
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == NOT_INSTALLED) {
					l.a();
				} else if (outcome == VERSION_MISMATCH) {
					l.b();
				} else {
					c token = new c();
					token.a = "tw-token-" + appId;
					token.b = 604800;
					token.d = "openid-" + NAME;
					token.f = "openkey-" + NAME;
					l.a(NAME, token);
				}
			}
		});
	}

	public static synchronized boolean a() {
		return listener != null;
	}

	public static synchronized void a(Context context) {
		listener = null;
	}
}

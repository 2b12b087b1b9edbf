package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Weibo SDK's weibo API (Tencent): no server is reached. The three a()
 * calls post a text (with a picture, a picture address, or none); each post is kept in
 * {@link #posted} and the callback hears, on the main thread, what the service reports: success,
 * unless a test set the next answer to {@link #EXPIRED} or {@link #FAIL}.
 */
public class g {

	public static final int OK = 0;
	public static final int EXPIRED = 1;
	public static final int FAIL = 2;

	/** One post: its text, and the picture it carried (null for none). */
	public static final class Post {
		public final String accessToken;
		public final String content;
		public final Bitmap picture;
		public final String pictureUrl;

		Post(String accessToken, String content, Bitmap picture, String pictureUrl) {
			this.accessToken = accessToken;
			this.content = content;
			this.picture = picture;
			this.pictureUrl = pictureUrl;
		}
	}

	public static final List<Post> posted = new ArrayList<Post>();

	private static int next = OK;

	private final com.tencent.weibo.sdk.android.b.a_2 account;

	public g(com.tencent.weibo.sdk.android.b.a_2 account) {
		this.account = account;
	}

	/** How the next post ends: OK, EXPIRED or FAIL; later posts succeed again. */
	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	public static synchronized void reset() {
		posted.clear();
		next = OK;
	}

	/** Posts a text with a picture (addPic). */
	public void a(Context context, String content, String format, double longitude, double latitude,
			Bitmap picture, int syncFlag, int compatibleFlag, com.tencent.weibo.sdk.android.c.a_2 callback,
			Class<?> targetClass, int resultType) {
		post(content, picture, null, callback);
	}

	/** Posts a text (addWeibo). */
	public void a(Context context, String content, String format, double longitude, double latitude,
			int syncFlag, int compatibleFlag, com.tencent.weibo.sdk.android.c.a_2 callback, Class<?> targetClass,
			int resultType) {
		post(content, null, null, callback);
	}

	/** Posts a text with a picture address (addPicUrl). */
	public void a(Context context, String content, String format, double longitude, double latitude,
			String pictureUrl, int syncFlag, int compatibleFlag, com.tencent.weibo.sdk.android.c.a_2 callback,
			Class<?> targetClass, int resultType) {
		post(content, null, pictureUrl, callback);
	}

	private void post(String content, Bitmap picture, String pictureUrl,
			final com.tencent.weibo.sdk.android.c.a_2 callback) {
		final int outcome;
		synchronized (g.class) {
			outcome = next;
			next = OK;
			if (outcome == OK) {
				posted.add(new Post(account.accessToken, content, picture, pictureUrl));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(new com.tencent.weibo.sdk.android.b.e(outcome == EXPIRED, outcome == OK,
						outcome == OK ? "ok" : outcome == EXPIRED ? "授权已过期" : "发送失败"));
			}
		});
	}
}

package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's status API: no server is reached. update() posts a text,
 * upload() a text with a picture; each post is kept in {@link #posted} and the listener hears, on
 * the main thread, what the service reports: the new status, unless a test set the next answer to
 * {@link #FAIL}.
 */
public class StatusesAPI {

	public static final int OK = 0;
	public static final int FAIL = 1;

	/** One post: its token, text and picture (null for none). */
	public static final class Post {
		public final String accessToken;
		public final String content;
		public final Bitmap picture;

		Post(String accessToken, String content, Bitmap picture) {
			this.accessToken = accessToken;
			this.content = content;
			this.picture = picture;
		}
	}

	public static final List<Post> posted = new ArrayList<Post>();

	private static int next = OK;

	private final com.sina.weibo.sdk.a.a_2 token;

	public StatusesAPI(Context context, String appKey, com.sina.weibo.sdk.a.a_2 token) {
		this.token = token;
	}

	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	public static synchronized void reset() {
		posted.clear();
		next = OK;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		post(content, bitmap, listener);
	}

	private void post(String content, Bitmap bitmap, final RequestListener listener) {
		final int outcome;
		final int id;
		synchronized (StatusesAPI.class) {
			outcome = next;
			next = OK;
			if (outcome == OK) {
				posted.add(new Post(token.c(), content, bitmap));
			}
			id = posted.size();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == OK) {
					listener.onComplete("{\"id\":" + id + "}");
				} else {
					listener.onWeiboException(new com.sina.weibo.sdk.b.c("发送失败"));
				}
			}
		});
	}
}

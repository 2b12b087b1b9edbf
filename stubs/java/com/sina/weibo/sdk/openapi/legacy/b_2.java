package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.net.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's older user API (UsersAPI): no weibo server is reached.
 * a(uid, listener) looks up a user with the token and answers, on a background thread, with the
 * user as JSON ("id", "name"). The one user it knows is the account the sign-in stand-in
 * (com.sina.weibo.sdk.a.a.a_2) signs in; an invalid token or another uid is refused.
 */
public class b_2 {

	private final com.sina.weibo.sdk.a.a_2 token;

	public b_2(com.sina.weibo.sdk.a.a_2 token) {
		this.token = token;
	}

	public void a(final long uid, final c listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!token.a() || !String.valueOf(uid).equals(com.sina.weibo.sdk.a.a.a_2.UID)) {
					listener.a(new com.sina.weibo.sdk.b.c("user not found: " + uid));
					return;
				}
				try {
					JSONObject user = new JSONObject();
					user.put("id", com.sina.weibo.sdk.a.a.a_2.UID);
					user.put("name", com.sina.weibo.sdk.a.a.a_2.SCREEN_NAME);
					listener.a(user.toString());
				} catch (JSONException e) {
					listener.a(new com.sina.weibo.sdk.b.c(e.getMessage()));
				}
			}
		}).start();
	}
}

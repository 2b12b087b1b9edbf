package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Weibo SDK's web sign-in screen (Tencent), used when no weibo client is
 * installed: no sign-in page is shown; it saves a token as the page would (ACCESS_TOKEN and the
 * other keys the app reads), tells {@link #f} and closes.
 */
public class Authorize extends Activity {

	/** Told when the sign-in is done. */
	public interface a_2 {
		void a();
	}

	public static a_2 f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.tencent.weibo.sdk.android.a.b.g.a(this, "ACCESS_TOKEN", "tw-web-token");
		com.tencent.weibo.sdk.android.a.b.g.a(this, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
		if (f != null) {
			f.a();
		}
		finish();
	}
}

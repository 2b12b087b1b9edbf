package com.sina.weibo.sdk.a;

/**
 * Stand-in for the Sina Weibo SDK's sign-in listener (WeiboAuthListener): a(Bundle) signed in with
 * the token values, a() cancelled, a(exception) failed.
 */
public interface c {

	void a(android.os.Bundle values);

	void a();

	void a(com.sina.weibo.sdk.b.c exception);
}

package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's sign-in listener (Tencent): a(name, token) signed in, a()
 * the weibo client is not installed, b() its version does not fit.
 */
public interface b_2 {

	void a(String name, c token);

	void a();

	void b();
}

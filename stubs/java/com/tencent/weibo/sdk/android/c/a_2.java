package com.tencent.weibo.sdk.android.c;

/**
 * Stand-in for the Tencent Weibo SDK's HTTP callback (Tencent): a(result) on the main thread, with
 * a com.tencent.weibo.sdk.android.b.e.
 */
public interface a_2 {

	void a(Object result);
}

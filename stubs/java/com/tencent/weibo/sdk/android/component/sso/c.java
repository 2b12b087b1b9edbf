package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's token (Tencent): a access token, b seconds it lasts, d open
 * id, f open key.
 */
public class c {

	public String a;
	public long b;
	public String d;
	public String f;
}

package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's error (Tencent): a code, b message, c detail.
 */
public class d {

	public int a;
	public String b;
	public String c;

	public d(int code, String message, String detail) {
		this.a = code;
		this.b = message;
		this.c = detail;
	}
}

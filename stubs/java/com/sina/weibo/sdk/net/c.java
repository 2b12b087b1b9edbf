package com.sina.weibo.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Sina Weibo SDK's listener of the older API calls (openapi.legacy): a(String)
 * the service's JSON answer, a(ByteArrayOutputStream) a binary answer, a(exception) a refused
 * call, a(IOException) a failed connection. It may be called on any thread.
 */
public interface c {

	void a(ByteArrayOutputStream response);

	void a(String response);

	void a(com.sina.weibo.sdk.b.c exception);

	void a(IOException exception);
}

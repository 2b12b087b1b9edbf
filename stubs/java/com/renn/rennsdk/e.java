package com.renn.rennsdk;

/**
 * Stand-in for the Renren SDK's response (RennResponse): status and body.
 */
public class e {

	public final int status;
	public final String body;

	public e(int status, String body) {
		this.status = status;
		this.body = body;
	}
}

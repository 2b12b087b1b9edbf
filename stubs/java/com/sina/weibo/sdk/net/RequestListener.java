package com.sina.weibo.sdk.net;

/**
 * Stand-in for the Sina Weibo SDK's request listener: onComplete with the service's JSON answer,
 * onWeiboException when the post failed.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(com.sina.weibo.sdk.b.c exception);
}

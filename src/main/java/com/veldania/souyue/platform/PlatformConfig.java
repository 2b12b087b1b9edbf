package com.veldania.souyue.platform;

import android.content.Context;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;

/**
 * The app's keys at the share services (QQ, Sina Weibo, Tencent Weibo), from res/values/share.xml,
 * and the line added to a weibo post.
 */
public class PlatformConfig {

	public static String qqAppId = MainApplication.getInstance().getString(R.string.share_qq_app_id);

	public static String sinaAppKey = MainApplication.getInstance().getString(R.string.share_sina_app_key);

	public static String sinaAppSecret = MainApplication.getInstance().getString(R.string.share_sina_app_secret);

	/** Added after the link of a Tencent Weibo post. */
	public static String shareSuffix = MainApplication.getInstance().getString(R.string.share_suffix, AppInfoHelper.appName);

	/** A number. */
	public static String getTencentWeiboAppId(Context context) {
		return context.getString(R.string.share_tencent_weibo_app_id);
	}

	public static String getTencentWeiboAppSecret(Context context) {
		return context.getString(R.string.share_tencent_weibo_app_secret);
	}
}

/*
 * Shares a piece of content with QQ friends through the static tencentApi, which is created on
 * first use. shareToQq first checks that the com.tencent.mobileqq package is installed and shows a
 * toast if it is not. It then stores the activity and content on the single shared instance and
 * builds a Bundle with a cut-down title and summary, the target URL, the image URL and the app
 * name. It passes that Bundle together with uiListener to tencentApi. When the response JSON has
 * ret 0, the listener calls recordShare on the stored content and sets result 111 on the stored
 * activity, so both act on whatever the latest shareToQq call stored.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.PlatformConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 具体分享到QQ好友的类
 */
public final class QqShareManager
{
	private static QqShareManager instance;
	public static String appId = PlatformConfig.qqAppId;
	/**
	 * Static and shared by every call: it is built with the activity of the first share and reused
	 * after that.
	 */
	public static com.tencent.tauth.c tencentApi;
	public Activity activity;
	
	private QqShareManager() {}
	
	/**
	 * Lazily creates the one instance without locking; every caller gets the same object and so
	 * the same activity and content fields.
	 */
	public static QqShareManager getInstance() {
		if (instance == null) {
			instance = new QqShareManager();
		}
		return instance;
	}
	
	// 分享类型
	private int shareType = 1;

	public void shareToQq(Activity activity, ShareContent2 content) {
		if (isAppInstalled(activity, "com.tencent.mobileqq")) {
			this.activity = activity;
			this.content = content;
			if (tencentApi == null) {
				tencentApi = com.tencent.tauth.c.a(appId, this.activity);
			}

			// Title is cut to 30 characters and summary to 40, so a 45-character title keeps only
			// its first 30.
			String title = truncate(content.getTitle(), 30);
			String desc = truncate(content.getContent(), 40);
			// Defaults to an empty string, so the imageUrl key is present in the Bundle even when
			// the content has no image.
			String picUrl = "";
			if (!StringUtils.isEmpty(content.getImageUrl())) {
				picUrl = content.getImageUrl();
			}
			Bundle params = new Bundle();
			params.putString("title", title);
			// The target URL is the content URL with AppInfoHelper's suffix appended.
			params.putString("targetUrl", content.getUrl()
					+ AppInfoHelper.getUrlSuffix());
			params.putString("summary", desc);
			params.putString("imageUrl", picUrl);
			params.putString("appName", AppInfoHelper.appName);
			params.putInt("req_type", shareType);
			tencentApi.a(this.activity, params, uiListener);
		} else {
			ToastHelper.makeText(activity, "您尚未安装QQ客户端，无法进行分享", Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}
	
	/**
	 * A null or empty string is returned as it is, and so is one no longer than length; otherwise
	 * the first length UTF-16 chars are kept, e.g. truncate("abcdef", 4) gives "abcd".
	 */
	public static String truncate(String s, int length) {
		if (!StringUtils.isEmpty(s)) {
			return s.length() > length ? s.substring(0, length) : s;
		}
		return s;
	}
	
	com.tencent.tauth.b_2 uiListener = new com.tencent.tauth.b_2() {

		@Override
		public void a(Object response) {
			// The response is read through its toString and parsed as JSON.
			String text = response != null ? response.toString() : null;
			
			if (response != null) {
				try {
					JSONObject obj = new JSONObject(text);
					// Only ret == 0 counts; a missing or non-numeric ret throws a JSONException,
					// which is caught below, so nothing is recorded.
					if (obj.getInt("ret") == 0) {
						recordShare();
						activity.setResult(111);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void a(com.tencent.tauth.d e) {
			// Shows the b field of the error object as a short toast on the stored activity.
			ToastHelper.makeText(activity, e.b, Toast.LENGTH_SHORT);
			ToastHelper.show();
		}

		@Override
		public void a() {
		}
	};

	private ShareContent2 content;
	private NewsRequest recordSender = new NewsRequest(this);

	/**
	 * Does nothing when no content is stored or its share URL is empty; otherwise it sends a share
	 * record tagged with platform "11".
	 */
	public void recordShare() {
		if (content == null || StringUtils.isEmpty(content.getShareUrl()))
			return;
		SharePointInfo info = new SharePointInfo();
		info.setUrl(content.getShareUrl());
		info.setKeyWord(content.getKeyword());
		info.setSrpId(content.getSrpId());
		info.setPlatform("11");
		recordSender.userSharePoint(info);
	}

	/**
	 * Returns false for an empty name. GET_UNINSTALLED_PACKAGES also matches apps that were
	 * removed but kept their data, and NameNotFoundException means the package is absent.
	 */
	public static boolean isAppInstalled(Context ctx, String packageName) {
		boolean installed = false;
		if ("".equals(packageName))
			return installed;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}

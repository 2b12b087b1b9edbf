/*
 * Shares content to Qzone in the same way as QqShareManager, reusing its install check and
 * truncate. It keeps its own static tencentApi, activity and content. shareToQzone cuts the title
 * to 300 characters and the summary to 600, puts the image into a list, and calls tencentApi's b
 * method on a new background thread. On ret 0 the listener only records the share with platform
 * "12", and it posts error toasts through runOnUiThread.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.PlatformConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class QzoneShareManager
{
	private static QzoneShareManager instance;
	public static String appId = PlatformConfig.qqAppId;
	/**
	 * A separate static from QqShareManager.tencentApi, created here on the first Qzone share.
	 */
	public static com.tencent.tauth.c tencentApi;
	public Activity activity;
	
	private QzoneShareManager() {}
	
	public static QzoneShareManager getInstance() {
		if (instance == null) {
			instance = new QzoneShareManager();
		}
		return instance;
	}
	
	// 分享类型
	private int shareType = 1;

	public void shareToQzone(Activity activity, ShareContent2 content) {
		if (QqShareManager.isAppInstalled(activity, "com.tencent.mobileqq")) {
			this.activity = activity;
			this.content = content;
			if (tencentApi == null) {
				tencentApi = com.tencent.tauth.c.a(appId, this.activity);
			}

			// Limits are far looser than the QQ friend share: 300 characters of title and 600 of
			// summary.
			String title = QqShareManager.truncate(content.getTitle(), 300);
			String desc = QqShareManager.truncate(content.getContent(), 600);
			Bundle params = new Bundle();
			// Stays empty when the content has no image, so imageUrl is then an empty list rather
			// than missing.
			ArrayList<String> imageUrls = new ArrayList<String>();
			if (!StringUtils.isEmpty(content.getImageUrl())) {
				imageUrls.add(content.getImageUrl());
			}
			params.putInt("req_type", shareType);
			params.putString("title", title);
			params.putString("summary", desc);
			params.putString("targetUrl", content.getUrl()
					+ AppInfoHelper.getUrlSuffix());
			params.putStringArrayList("imageUrl", imageUrls);
			// Copied into a final local so the Runnable uses this activity even if a later call
			// replaces the field.
			final Activity shareActivity = this.activity;
			// The call runs on a new thread, so the listener callbacks must not assume they run on
			// the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					tencentApi.b(shareActivity,
							params, uiListener);
				}
			}).start();
		} else {
			ToastHelper.makeText(activity, "您尚未安装QQ客户端，无法进行分享",
					Toast.LENGTH_SHORT);
			ToastHelper.show();
			
		}
	}
	
	com.tencent.tauth.b_2 uiListener = new com.tencent.tauth.b_2() {

		@Override
		public void a(Object response) {
			String text = response == null ? null : response.toString();
			
			if (response != null) {
				try {
					JSONObject obj = new JSONObject(text);
					if (obj.getInt("ret") == 0) {
						recordShare();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void a(final com.tencent.tauth.d e) {
			// The toast is posted through runOnUiThread so it appears on the UI thread whichever
			// thread calls the error callback.
			if(activity != null){
				activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						ToastHelper.makeText(activity, e.b, Toast.LENGTH_SHORT);
						ToastHelper.show();
					}
					
				});
			}
		}

		@Override
		public void a() {
		}
	};

	private ShareContent2 content;
	private NewsRequest recordSender = new NewsRequest(this);

	/**
	 * Same as the QQ version, except the record is tagged with platform "12" and no activity
	 * result is set.
	 */
	public void recordShare() {
		if (content == null || StringUtils.isEmpty(content.getShareUrl()))
			return;
		SharePointInfo info = new SharePointInfo();
		info.setUrl(content.getShareUrl());
		info.setKeyWord(content.getKeyword());
		info.setSrpId(content.getSrpId());
		info.setPlatform("12");
		recordSender.userSharePoint(info);
	}
}

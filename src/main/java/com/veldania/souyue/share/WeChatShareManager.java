/*
 * Shares a web page to WeChat through the WeChat SDK's IWXAPI. The single manager is built on the
 * first getInstance call, which reads the app id from resources, creates the API and registers the
 * app. shareToWeChat wraps the content's url plus the AppInfoHelper suffix, its title and its text
 * in a webpage message, then sends it to a chat or to the timeline.
 */
package com.veldania.souyue.share;

import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.ui.ToastHelper;

/**
 * Desc 分享到微信好友或朋友圈的类
 */
public final class WeChatShareManager
{
	private static WeChatShareManager instance;
	private final IWXAPI api;

	private WeChatShareManager() {
		MainApplication app = MainApplication.getInstance();
		String appId = app.getString(R.string.share_wechat_app_id);
		api = WXAPIFactory.createWXAPI(app, appId);
		api.registerApp(appId);
	}

	/**
	 * Builds the manager on the first call and returns that same one afterwards, so the app id is
	 * registered once.
	 */
	public static WeChatShareManager getInstance() {
		if (instance == null) {
			instance = new WeChatShareManager();
		}
		return instance;
	}

	/**
	 * Sends the content's page to a WeChat chat, or to the timeline (朋友圈) when timeline is
	 * true. Without the WeChat client only a toast is shown.
	 */
	public void shareToWeChat(ShareContent2 content, boolean timeline) {
		if (!api.isWXAppInstalled()) {
			ToastHelper.makeText(MainApplication.getInstance(), "您尚未安装微信客户端，无法进行分享", Toast.LENGTH_SHORT);
			ToastHelper.show();
			return;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(content.getUrl() + AppInfoHelper.getUrlSuffix()));
		msg.title = content.getTitle();
		msg.description = content.getContent();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webpage" followed by the current millisecond count, which sets
		// each request apart.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}

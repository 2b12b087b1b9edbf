/*
 * Shares content to Tencent Weibo, authorizing first when no access token is stored.
 * shareToTencentWeibo stores the activity and content and registers an SSO callback. If
 * ACCESS_TOKEN is already stored, it launches the share at once and clears its fields; otherwise
 * it calls a_2.a(activity, ""). The callback's token branch saves the token fields and launches
 * the share. Its other two branches open Authorize with this manager set in the static
 * Authorize.f, and this class's own a() later launches any stored content or notifies an
 * OnBoundListener. launchWeiboShare wraps the content in a TencentWeiboShareInfo extra for
 * ShareTencentWeiboActivity.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weibo.sdk.android.component.Authorize;
import com.veldania.souyue.activity.ShareTencentWeiboActivity;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.TencentWeiboShareInfo;
import com.veldania.souyue.platform.PlatformConfig;

/**
 * Desc 具体分享到腾讯微博的类
 */
public final class TencentWeiboShareManager implements Authorize.a_2
{
	private static TencentWeiboShareManager instance;
	
	/**
	 * Pending content and activity; both are read by launchWeiboShare and a(), and set to null
	 * after a share or binding.
	 */
	private ShareContent2 content;
	private Activity activity;
	
	private TencentWeiboShareManager() {}
	
	public static TencentWeiboShareManager getInstance() {
		if (instance == null) {
			instance = new TencentWeiboShareManager();
		}
		return instance;
	}
	
	public void shareToTencentWeibo(final Activity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
		
		// Long.valueOf throws NumberFormatException if the configured app id is not numeric.
		final long appid = Long.valueOf(PlatformConfig.getTencentWeiboAppId(activity));
		String app_secket = PlatformConfig.getTencentWeiboAppSecret(activity);
		
		// Read before the callback is registered; whether it is empty decides between sharing at
		// once and the call below.
		String tk = com.tencent.weibo.sdk.android.a.b.g.a(activity, "ACCESS_TOKEN");
		com.tencent.weibo.sdk.android.component.sso.a_2.a(activity, appid,
		        app_secket, new com.tencent.weibo.sdk.android.component.sso.b_2() {
			        // Each token field is saved under its own key. REFRESH_TOKEN is stored empty,
			        // and NAME and NICK both get name.
			        @Override
			        public void a(String name, com.tencent.weibo.sdk.android.component.sso.c token) {
				        // 这里应该记录下token等信息，然后可以进行微博发送操作了
				        com.tencent.weibo.sdk.android.a.b.g.a(activity,
				                "ACCESS_TOKEN", token.a);
				        com.tencent.weibo.sdk.android.a.b.g.a(activity,
				                "EXPIRES_IN", String.valueOf(token.b));
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "OPEN_ID", token.d);
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "OPEN_KEY", token.f);
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "REFRESH_TOKEN", "");
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "NAME", name);
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "NICK", name);
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "CLIENT_ID", PlatformConfig.getTencentWeiboAppId(activity));
				        // Authorization time is stored in seconds, e.g. 1234567 ms becomes "1234".
				        com.tencent.weibo.sdk.android.a.b.g.a(activity, "AUTHORIZETIME", String.valueOf((System.currentTimeMillis() / 1000L)));
				        if (activity instanceof AccountInfo.OnBoundListener) {
					        ((AccountInfo.OnBoundListener) activity).onBoundSuccess();
				        }
				        // This is the captured parameter, not the field, so it still holds the
				        // content after the field was set to null.
				        if (content != null) {
					        // The field is set again because launchWeiboShare reads this.activity,
					        // and the immediate path may have set it to null.
					        TencentWeiboShareManager.this.activity = activity;
					        launchWeiboShare(content);
				        }
				        TencentWeiboShareManager.this.activity = null;
				        TencentWeiboShareManager.this.content = null;
			        }

			        @Override
			        public void a() {
				        // Both this branch and b() open Authorize with this manager in the static
				        // Authorize.f, which this class's a() below clears.
				        Intent activity_l = new Intent(activity, Authorize.class);
				        Authorize.f = TencentWeiboShareManager.this;
				        activity.startActivity(activity_l);
			        }

			        @Override
			        public void b() {
				        Intent activity_l = new Intent(activity, Authorize.class);
				        Authorize.f = TencentWeiboShareManager.this;
				        activity.startActivity(activity_l);
			        }
		        });
		
		// The callback above is registered even when a token exists, so the token branch can share
		// the same content again later.
		if (tk != null && !"".equals(tk)) {
			if (content != null) {
				launchWeiboShare(content);
			}
			this.activity = null;
			this.content = null;
		} else {
			com.tencent.weibo.sdk.android.component.sso.a_2.a(activity, "");
		}
	}
	
	/**
	 * Uses the activity field, so it must be set before this is called.
	 */
	private void launchWeiboShare(ShareContent2 content) {
		if (com.tencent.weibo.sdk.android.component.sso.a_2.a()) {
			com.tencent.weibo.sdk.android.component.sso.a_2.a(activity);
		}
		Intent intent = new Intent(activity, ShareTencentWeiboActivity.class);
		TencentWeiboShareInfo twi = null;
		String picPath = null;
		// Type 1 uses the picture file without a null check, while the other branch reads the
		// image file only when it is non-null.
		if (content.type == 1) {
			picPath = content.getPictureShareFile().getAbsolutePath();
			twi = new TencentWeiboShareInfo("json", content.getPictureShareText(), "", "",
					"127.0.0.1", picPath, content
							.type, content.getCallback(), content
							.getKeyword(), content.getSrpId(), content
							.getShareUrl());
		} else {
			if (content.getImageFile() != null) {
				picPath = content.getImageFile().getAbsolutePath();
			}
			twi = new TencentWeiboShareInfo("json", content.getContent(), content.getUrl(), content
			        .getImageUrl(), "127.0.0.1", picPath, content.type, content.getCallback(),
			        content.getKeyword(), content.getSrpId(), content.getShareUrl());
		}
		// The whole share info goes to ShareTencentWeiboActivity as one extra under this key.
		intent.putExtra("com.tencent.weibo.android.info", twi);
		activity.startActivity(intent);
	}

	/**
	 * 授权回调接口
	 */
	@Override
	public void a() {
		// Shares stored content first, or else notifies an OnBoundListener activity. Afterwards
		// the activity field and Authorize.f are set to null so neither is kept.
		if (com.tencent.weibo.sdk.android.component.sso.a_2.a()) {
			com.tencent.weibo.sdk.android.component.sso.a_2.a(activity);
		}
		if (content != null) {
			launchWeiboShare(content);
			content = null;
		} else if(activity instanceof AccountInfo.OnBoundListener){
			((AccountInfo.OnBoundListener)activity).onBoundSuccess();
		}
		activity = null;
		Authorize.f = null;
	}
}

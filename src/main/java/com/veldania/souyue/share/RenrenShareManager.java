/*
 * Turns a ShareContent2 into the extras ShareRenrenActivity reads and starts that screen from the
 * caller. The single lazily made instance keeps no state of its own.
 */
package com.veldania.souyue.share;

import java.io.File;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.ShareRenrenActivity;
import com.veldania.souyue.platform.AppInfoHelper;

/**
 * Desc 分享到人人网的类: opens the Renren share screen with the content's text, page and picture.
 */
public final class RenrenShareManager
{
	private static RenrenShareManager instance;

	private RenrenShareManager() {}

	public static RenrenShareManager getInstance() {
		if (instance == null) {
			instance = new RenrenShareManager();
		}
		return instance;
	}

	public void shareToRenren(Activity activity, ShareContent2 content) {
		Intent intent = new Intent(activity, ShareRenrenActivity.class);
		File picture = content.getImageFile();
		// getImageFile may first save the bitmap into the cache folder; without a picture, the
		// screen gets an empty path.
		intent.putExtra("com.renren.android.pic.uri", picture == null ? "" : picture.getAbsolutePath());
		// The main app's suffix is empty, so the link goes unchanged.
		intent.putExtra("com.renren.android.webpage.url", content.getUrl() + AppInfoHelper.getUrlSuffix());
		intent.putExtra("com.renren.android.content", content.getWeiboContent());
		intent.putExtra("callback", content.getCallback());
		intent.putExtra("srpId", content.getSrpId());
		intent.putExtra("keyword", content.getKeyword());
		intent.putExtra("shareUrl", content.getShareUrl());
		activity.startActivity(intent);
	}
}

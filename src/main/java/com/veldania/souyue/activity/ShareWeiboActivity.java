/*
 * Prepares a Sina Weibo post from the sharing extras, lets the user edit it, and posts it with the
 * Weibo SDK's StatusesAPI using the stored access token. onCreate fills the text box with the
 * content followed by the page address, and shows the picture only if its file exists. onClick
 * either removes the picture or sends the post. The SDK then calls onComplete, which reports the
 * share to the app's server through NewsRequest and closes the screen, or onWeiboException, which
 * allows another attempt.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.PlatformConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;

/**
 * 分享内容到新浪微博的activity: the text (with the page address) and the picture from
 * SinaWeiboShareManager's extras, edited and posted with the bound account; a post that went out is
 * reported like the other weibo screens (share, callback, share points with platform "1").
 */
public class ShareWeiboActivity extends RightSwipeActivity implements View.OnClickListener, RequestListener {

	private EditText editText;
	private FrameLayout picContainer;
	/**
	 * This address is appended to the prefilled text and reported with the "sina" share after
	 * posting.
	 */
	private String pageUrl;
	/**
	 * Local file path of the picture. It is set to null when the user removes the picture, which
	 * makes the next send text-only.
	 */
	private String picPath;
	/**
	 * When non-empty, the posted text is also sent to this address with platform "1".
	 */
	private String callbackUrl;
	private String srpId;
	private String keyword;
	/**
	 * When non-empty, a share-point record with this address, the keyword and the srpId is sent
	 * after posting.
	 */
	private String shareUrl;
	/**
	 * Set once a post is sent, so that repeated taps do not post twice. Only a failure clears it;
	 * on success the screen finishes instead.
	 */
	private boolean sending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		TextView send = (TextView) findViewById(R.id.text_btn);
		send.setText("发送");
		send.setOnClickListener(this);
		((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.titlebar_sina_weibo_title));
		findViewById(R.id.ivDelPic).setOnClickListener(this);

		Intent in = getIntent();
		pageUrl = in.getStringExtra("com.weibo.android.webpage.url");
		picPath = in.getStringExtra("com.weibo.android.pic.uri");
		callbackUrl = in.getStringExtra("callback");
		srpId = in.getStringExtra("srpId");
		keyword = in.getStringExtra("keyword");
		shareUrl = in.getStringExtra("shareUrl");
		String content = in.getStringExtra("com.weibo.android.content");
		editText = (EditText) findViewById(R.id.etEdit);
		// nonNull keeps a missing extra from showing up as text. With content A and address B the
		// box reads AB, with no separator added.
		editText.setText(StringUtils.nonNull(content) + StringUtils.nonNull(pageUrl));
		((TextView) findViewById(R.id.tv_text_limit)).setText("");

		picContainer = (FrameLayout) findViewById(R.id.flPic);
		// Both the path and the file are checked, so a stale path leaves the picture area hidden
		// rather than showing an empty frame.
		if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
			picContainer.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivImage)).setImageBitmap(BitmapFactory.decodeFile(picPath));
		} else {
			picContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The delete icon and the send button share this listener; here the picture is dropped
		// without sending anything.
		if (v.getId() == R.id.ivDelPic) {
			picContainer.setVisibility(View.GONE);
			picPath = null;
			return;
		}
		String text = editText.getText().toString().trim();
		// The text is trimmed before the check, so text made only of whitespace counts as empty
		// and nothing is sent.
		if (text.length() == 0) {
			ToastHelper.makeText(this, R.string.share_text_empty, Toast.LENGTH_SHORT);
			ToastHelper.show();
			return;
		}
		if (sending) {
			return;
		}
		sending = true;
		StatusesAPI api = new StatusesAPI(this, PlatformConfig.sinaAppKey, AccountManager.readAccessToken(this));
		// The picture is decoded again from its path. If decoding yields null, the post falls back
		// to text only.
		Bitmap picture = TextUtils.isEmpty(picPath) ? null : BitmapFactory.decodeFile(picPath);
		if (picture != null) {
			api.upload(text, picture, null, null, this);
		} else {
			api.update(text, null, null, this);
		}
	}

	@Override
	public void onComplete(String response) {
		NewsRequest request = new NewsRequest(this);
		request.share("sina", pageUrl);
		// The callback report uses the edit box's untrimmed text, while the post itself was sent
		// with the trimmed text.
		if (!StringUtils.isEmpty(callbackUrl)) {
			request.shareContent(callbackUrl, "1", editText.getText().toString());
		}
		if (!StringUtils.isEmpty(shareUrl)) {
			SharePointInfo info = new SharePointInfo();
			info.setUrl(shareUrl);
			info.setKeyWord(keyword);
			info.setSrpId(srpId);
			info.setPlatform("1");
			request.userSharePoint(info);
		}
		ToastHelper.makeText(this, R.string.share_success, Toast.LENGTH_SHORT);
		ToastHelper.show();
		finish();
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.b.c e) {
		sending = false;
		ToastHelper.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}

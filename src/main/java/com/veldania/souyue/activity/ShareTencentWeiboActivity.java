/*
 * Lets the user edit a post and publish it to Tencent Weibo with an optional picture. A
 * TencentWeiboShareInfo passed in the intent serves as the shared state. onCreate fills the editor
 * and picture preview from that object, and a text watcher keeps a live remaining-character count
 * against a 100-character limit. Sending copies the edited text back into shareInfo, builds an API
 * object from the stored access token and posts text alone, a local bitmap or a picture URL. The
 * API reports back through a(Object), which this activity implements; on success it sends the
 * share point and callback, shows a toast and closes the dialog.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.a.b.g;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.TencentWeiboShareInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.PlatformConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享内容到腾讯微博的activity.
 */
public class ShareTencentWeiboActivity extends RightSwipeActivity implements
		View.OnClickListener, com.tencent.weibo.sdk.android.c.a_2 {
	/** 字数限制控件. */
	private TextView textLimit = null;
	/** 输入框控件. */
	private EditText editText = null;
	/** 文本数字限制格式化字符串. */
	private String wordLimitFormat = null;
	/** 图片容器. */
	private FrameLayout picContainer = null;
	/**
	 * Must arrive in the "com.tencent.weibo.android.info" extra, because onCreate reads its
	 * content and picture path directly. This screen changes its content, picUrl, picPath and
	 * dimensionalcode before posting.
	 */
	TencentWeiboShareInfo shareInfo;
	private String accessToken;
	private NewsRequest shareApi;
	/** 上次点击时间(防止快速点击). */
	private static long lastClickTime;

	/**
	 * (non-Javadoc).
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApi = new NewsRequest(ShareTencentWeiboActivity.this);
		setContentView(R.layout.share);

		TextView send = (TextView) findViewById(R.id.text_btn);
		send.setText("发送");
		send.setOnClickListener(this);

		TextView titlebar = (TextView) findViewById(R.id.activity_bar_title);
		titlebar.setText(getString(R.string.titlebar_tencent_weibo_title));

		Intent in = getIntent();
		if (in != null) {
			shareInfo = (TencentWeiboShareInfo) in
					.getSerializableExtra("com.tencent.weibo.android.info");
		}

		// The label starts at 120, but the watcher counts against 100 and replaces the label as
		// soon as the content is set below.
		int size = 120;
		wordLimitFormat = getString(R.string.word_limit);
		textLimit = (TextView) this.findViewById(R.id.tv_text_limit);
		textLimit.setText(String.format(wordLimitFormat, size) + "  ");
		textLimit.setOnClickListener(this);

		((ImageView) this.findViewById(R.id.ivDelPic))
				.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.etEdit);
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Trimming only runs when the pre-edit text was longer than 100 characters. The
				// text is cut to 101 characters, the cursor and selection end are clamped to the
				// new length, and then the character before the cursor is removed along with any
				// selection.
				if (lastText.toString().length() > 100) {
					if (s.length() > 100) {
						s.delete(101, s.length());
						selectionStart = Math.min(selectionStart, s.length());
						selectionEnd = Math.min(selectionEnd, s.length());
					}
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					}
					int tempSelection = selectionStart;
					// setText re-enters this watcher. The cursor is restored but clamped to the
					// new length, so setSelection stays within range.
					editText.setText(s);
					editText.setSelection(Math.min(tempSelection, editText.getText().length()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastText = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int remainCount = 0;
				int length = editText.getText().toString().length();
				// For example, 70 characters leaves 30, shown in black; 100 or more shows 0 in
				// red.
				if (length < 100) {
					remainCount = 100 - length;
					textLimit.setTextColor(Color.BLACK);
				} else {
					remainCount = 0;
					textLimit.setTextColor(Color.RED);
				}
				textLimit.setText(String.format(wordLimitFormat, remainCount)
						+ "  ");
			}
		});
		// Set after the watcher is attached, so the counter reflects the prefilled text right
		// away.
		editText.setText(shareInfo.content);
		picContainer = (FrameLayout) findViewById(R.id.flPic);
		if (!TextUtils.isEmpty(shareInfo.picPath)
				&& new File(shareInfo.picPath).exists()) {
			// 加载图片
			picContainer.setVisibility(View.VISIBLE);
			Bitmap bm = BitmapFactory.decodeFile(shareInfo.picPath);
			ImageView ivImage = (ImageView) this.findViewById(R.id.ivImage);
			ivImage.setImageBitmap(bm);
		} else {
			picContainer.setVisibility(View.GONE);
		}
	}

	/** 进度条. */
	private ProgressDialog progressDialog = null;

	/**
	 * 分享腾讯微博的handler.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new NewsRequest(ShareTencentWeiboActivity.this).share(
						"tenxunweibo", shareInfo.url);
				// 发送成功
				ToastHelper.makeText(ShareTencentWeiboActivity.this,
						R.string.share_success, Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			case 1:
				// 发送失败
				ToastHelper.makeText(ShareTencentWeiboActivity.this, R.string.share_fail,
						Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				finish();
			}
			super.handleMessage(msg);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.veldania.fightvison.R.id.text_btn:
			long currentTime = System.currentTimeMillis();
			boolean isFastDoubleClick = false;
			// Presses within 500 ms of the last accepted press are dropped without updating
			// lastClickTime. The field is static, so the window is shared across instances.
			if (0 < (currentTime - lastClickTime)
					&& (currentTime - lastClickTime) < 500) {
				isFastDoubleClick = true;
			} else {
				lastClickTime = currentTime;
			}
			if (!isFastDoubleClick) {
				// 发送按钮
				shareInfo.content = editText.getText().toString();
				// The token is read with g.a under the key "ACCESS_TOKEN" on every send, rather
				// than once in onCreate.
				accessToken = g.a(this, "ACCESS_TOKEN");
				com.tencent.weibo.sdk.android.b.a_2 accessTokenManager = new com.tencent.weibo.sdk.android.b.a_2(accessToken);
				com.tencent.weibo.sdk.android.a.g weiboAPI = new com.tencent.weibo.sdk.android.a.g(accessTokenManager);
				String url = "";
				// If encoding fails, the URL part stays empty and the post is sent as content plus
				// shareSuffix.
				try {
					url = URLEncoder.encode(shareInfo.url, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// The kind of post is chosen here. A non-empty picUrl is sent as a remote image.
				// Otherwise a bitmap decoded from picPath is attached when dimensionalcode is 1 or
				// picPath is set, and in any other case the post is text only. In every case the
				// text is the content, the encoded URL and shareSuffix joined, and this activity
				// is the callback.
				if (TextUtils.isEmpty(shareInfo.picUrl)) {
					if (shareInfo.dimensionalcode == 1
							|| !TextUtils.isEmpty(shareInfo.picPath)) {
						weiboAPI.a(this, shareInfo.content
								+ url + PlatformConfig.shareSuffix, "json", 0.0, 0.0, BitmapFactory
								.decodeFile(shareInfo.picPath), 0, 0,
								ShareTencentWeiboActivity.this, null, 4);
					} else {
						weiboAPI.a(this, shareInfo.content
								+ url + PlatformConfig.shareSuffix, "json", 0.0, 0.0, 0, 0,
								ShareTencentWeiboActivity.this, null, 4);
					}
				} else {
					weiboAPI.a(this, shareInfo.content + url + PlatformConfig.shareSuffix,
							"json", 0.0, 0.0, shareInfo.picUrl, 0, 0,
							ShareTencentWeiboActivity.this, null, 4);
				}
				// The dialog is shown after the call has started; a(Object) dismisses it when the
				// result arrives.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.weibo_shareing));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
			break;
		case com.veldania.fightvison.R.id.tv_text_limit:
			// 清空全部内容
			new AlertDialog.Builder(ShareTencentWeiboActivity.this).setTitle(
					R.string.attention).setMessage(R.string.delete_all)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清空编辑框中内容
							editText.setText("");
						}
					}).setNegativeButton(R.string.cancel, null).create()
					.show();
			break;
		case R.id.ivDelPic:
			new AlertDialog.Builder(ShareTencentWeiboActivity.this).setTitle(
					R.string.attention).setMessage(R.string.del_pic)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							picContainer.setVisibility(View.GONE);
							// picUrl, picPath and dimensionalcode are cleared so the post is text
							// only.
							shareInfo.picUrl = null;
							shareInfo.picPath = null;
							shareInfo.dimensionalcode = 0;
						}
					}).setNegativeButton(R.string.cancel, null).create()
					.show();
			break;
		}
	}

	/**
	 * Callback for the posts made in onClick. A null result does nothing and leaves the dialog
	 * open; every other outcome dismisses it, and only the c() branch also finishes, so every
	 * other outcome keeps the screen open for another try.
	 */
	@Override
	public void a(Object paramObject) {
		if (paramObject != null) {
			// result.a() is checked first, so a result for which both a() and c() hold takes the
			// first branch and only shows the d() message.
			com.tencent.weibo.sdk.android.b.e result = (com.tencent.weibo.sdk.android.b.e) paramObject;
			if (result.a()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(this, result.d(), Toast.LENGTH_SHORT).show();
			} else if (result.c()) {
				// The share point and the callback report both use platform code "5" and run only
				// on the c() outcome.
				if (shareInfo != null
						&& !StringUtils.isEmpty(shareInfo.sharePointUrl)) {
					// 分享一览点
					SharePointInfo info = new SharePointInfo();
					info.setUrl(shareInfo.sharePointUrl);
					info.setKeyWord(shareInfo.keyword);
					info.setSrpId(shareInfo.srpId);
					info.setPlatform("5");
					shareApi.userSharePoint(info);
				}

				if (!StringUtils.isEmpty(shareInfo.callback)) {
					shareApi.shareContent(shareInfo.callback,
							"5", editText
									.getText().toString());
				}
				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				finish();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(this, ((com.tencent.weibo.sdk.android.b.e) paramObject).d(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

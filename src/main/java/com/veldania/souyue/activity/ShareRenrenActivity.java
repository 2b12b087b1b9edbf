/*
 * Lets the user edit a post and send it with a picture to Renren through the client returned by
 * RenrenShareHelper. onCreate fills the editor and picture preview from intent extras, and a text
 * watcher keeps a live remaining-character count against a 136-character limit. Pressing send
 * builds an upload parameter from the edited text and a picture path and submits it with a
 * RenrenShareCallback. That callback turns success or failure into message 0 or 1 on
 * resultHandler. The handler reports a successful share to the app's server, shows a toast,
 * dismisses the progress dialog and finishes the activity.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renn.rennsdk.c_2;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.share.RenrenShareHelper;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.ColorUtils;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;

/**
 * 分享内容到人人网的activity.
 */
public class ShareRenrenActivity extends RightSwipeActivity implements
		View.OnClickListener {
	/** 字数限制控件. */
	private TextView textLimit = null;
	/** 输入框控件. */
	private EditText editText = null;
	/** 分享的网页地址. */
	private String pageUrl = "";
	/** 分享信息. */
	private String content = "";
	/**
	 * Local file uploaded with the post; it becomes null after the user removes the picture, and
	 * send then falls back to the logo image.
	 */
	private String picPath = "";
	/** 文本数字限制格式化字符串. */
	private String wordLimitFormat = null;
	/** 发送按钮. */
	private TextView sendButton = null;
	/** 图片容器. */
	private FrameLayout picContainer = null;
	/**
	 * Optional; when non-empty, a successful post is also reported to this address together with
	 * the edited text.
	 */
	private String callbackUrl;
	private NewsRequest shareApi;
	/**
	 * srpId, keyword and shareUrl are sent together as a share point after a successful post, and
	 * only when shareUrl is non-empty.
	 */
	private String srpId = "";
	private String keyword = "";
	private String shareUrl = "";
	private com.renn.rennsdk.a_2 renrenApi;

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
		shareApi = new NewsRequest(ShareRenrenActivity.this);

		setContentView(R.layout.share);

		sendButton = (TextView) findViewById(R.id.text_btn);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);

		TextView titlebar = (TextView) findViewById(R.id.activity_bar_title);
		titlebar.setText(getString(R.string.titlebar_renren_title));

		Intent in = getIntent();
		renrenApi = RenrenShareHelper.getRennClient(this);
		picPath = in.getStringExtra("com.renren.android.pic.uri");
		pageUrl = in.getStringExtra("com.renren.android.webpage.url");
		content = in.getStringExtra("com.renren.android.content");
		callbackUrl = in.getStringExtra("callback");
		srpId = in.getStringExtra("srpId");
		keyword = in.getStringExtra("keyword");
		shareUrl = in.getStringExtra("shareUrl");

		// 136 is used for the label, the LengthFilter and, as a literal, throughout the watcher,
		// so these must be changed together.
		int size = 136;
		wordLimitFormat = getString(R.string.word_limit);
		textLimit = (TextView) this.findViewById(R.id.tv_text_limit);
		textLimit.setText(String.format(wordLimitFormat, size) + "  ");
		textLimit.setOnClickListener(this);

		((ImageView) this.findViewById(R.id.ivDelPic))
				.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.etEdit);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				size) });

		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Trimming only runs when the pre-edit text was longer than 136 characters.
				// s.delete(137, ...) keeps the first 137 characters, and then the character before
				// the cursor is removed along with any selection.
				if (lastText.toString().length() > 136) {
					if (s.length() > 136) {
						s.delete(137, s.length());
					}
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					}
					int tempSelection = selectionStart;
					// setText re-enters this watcher and moves the cursor, so the saved start
					// position is restored afterwards.
					editText.setText(s);
					editText.setSelection(tempSelection);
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
				// For example, 100 characters leaves 36, shown in black; 136 or more shows 0 in
				// red.
				if (length < 136) {
					remainCount = 136 - length;
					textLimit.setTextColor(Color.BLACK);
				} else {
					remainCount = 0;
					textLimit.setTextColor(Color.RED);
				}
				textLimit.setText(String.format(wordLimitFormat, remainCount)
						+ "  ");
			}
		});
		// This runs after the watcher is attached, so the counter immediately reflects the
		// prefilled content plus URL.
		editText.setText(content + pageUrl);
		picContainer = (FrameLayout) findViewById(R.id.flPic);
		// The preview is shown only for a path that exists on disk. Otherwise the container is
		// hidden, but picPath keeps its value.
		if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
			// 加载图片
			picContainer.setVisibility(View.VISIBLE);
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			ImageView ivImage = (ImageView) this.findViewById(R.id.ivImage);
			ivImage.setImageBitmap(bm);
		} else {
			picContainer.setVisibility(View.GONE);
		}
	}

	/** 进度条. */
	private ProgressDialog progressDialog = null;

	/**
	 * 分享人人网的handler.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 comes from RenrenShareCallback.onSuccess; the share is first recorded
				// under "renren" with the page URL.
				new NewsRequest(ShareRenrenActivity.this).share("renren", pageUrl);
				// 发送成功
				if (!StringUtils.isEmpty(callbackUrl)) {
					shareApi.shareContent(callbackUrl, "2",
							editText.getText().toString());
				}
				// 分享一览点
				if (!StringUtils.isEmpty(shareUrl)) {
					SharePointInfo info = new SharePointInfo();
					info.setUrl(shareUrl);
					info.setKeyWord(keyword);
					info.setSrpId(srpId);
					// "2" is the platform code this screen sends for both the callback report and
					// the share point.
					info.setPlatform("2");
					shareApi.userSharePoint(info);
				}
				ToastHelper.makeText(ShareRenrenActivity.this, R.string.share_success,
						Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			case 1:
				// 发送失败
				ToastHelper.makeText(ShareRenrenActivity.this, R.string.share_fail,
						Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			}
			// Both outcomes end here: the dialog is closed and the activity finishes, whatever the
			// result.
			if (progressDialog != null)
				progressDialog.dismiss();
			finish();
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
			// A press within 500 ms of the last accepted press is ignored and does not move
			// lastClickTime. For example, presses at 1000, 1300 and 1600 ms send only at 1000 and
			// 1600. The field is static, so the window is shared by every instance.
			if (0 < (currentTime - lastClickTime)
					&& (currentTime - lastClickTime) < 500) {
				isFastDoubleClick = true;
			} else {
				lastClickTime = currentTime;
			}

			if (!isFastDoubleClick) {
				// 发送按钮
				content = editText.getText().toString();
				// With no picture, including after the user removed it, the bundled logo is
				// written to the save directory as icon.png and uploaded instead. If there is no
				// save path, the path is left empty.
				if (TextUtils.isEmpty(picPath)) {
					String path = ColorUtils.getSavePath();
					if (path == null) {
						path = "";
					} else {
						ColorUtils.saveBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.logo), path
								+ "icon.png");
						path += "icon.png";
					}
					picPath = path;
				}
				com.renn.rennsdk.param.a_2 upphoto = new com.renn.rennsdk.param.a_2();
				upphoto.a(content);
				upphoto.a(new File(picPath));
				// A submit exception is logged and reported as a failure; the progress dialog is shown either way.
				try {
					// The call is asynchronous; its result comes back through RenrenShareCallback
					// to resultHandler.
					renrenApi.b().a(upphoto, new RenrenShareCallback());
				} catch (Exception e) {
					e.printStackTrace();
					// The failure message is only queued. It is handled after onClick returns, so
					// by then the progressDialog created below exists and is dismissed before the
					// activity finishes.
					resultHandler.sendEmptyMessage(1);
				}
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.weibo_shareing));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
			break;
		case com.veldania.fightvison.R.id.tv_text_limit:
			// 清空全部内容
			new AlertDialog.Builder(ShareRenrenActivity.this).setTitle(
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
			new AlertDialog.Builder(ShareRenrenActivity.this).setTitle(
					R.string.attention).setMessage(R.string.del_pic)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							picContainer.setVisibility(View.GONE);
							picPath = null;
						}
					}).setNegativeButton(R.string.cancel, null).create()
					.show();
			break;
		}
	}

	/**
	 * Bridges the SDK callback to resultHandler: onSuccess posts 0 and a(String, String) posts 1,
	 * so all UI work happens in handleMessage.
	 */
	private final class RenrenShareCallback implements c_2.a_2 {
		@Override
		public void onSuccess(com.renn.rennsdk.e paramRennResponse) {
			resultHandler.sendEmptyMessage(0);
		}

		@Override
		public void a(String paramString1, String paramString2) {
			resultHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the activity being destroyed while a post is still pending and the dialog is
		// still showing.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}

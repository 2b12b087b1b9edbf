/*
 * Shows an article's title and an editable share text, and on send posts the share to the server
 * through ApiRequests.shareNewsMap, with this screen as the NewsRequest's callback target. The
 * send button stays disabled while a request is out. newsShareSuccess closes the screen with a
 * toast, while onRequestFailed turns the button back on so the same text can be sent again.
 */
package com.veldania.souyue.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares an article (extras "searchResultItem", "shareUrl") with the site's users (share id 8,
 * 搜悦网友), with a text the user may change (extra "content"); a dialog-styled screen.
 */
public class ShareToSouyueFriendsDialog extends Activity implements RequestCallback {

	private SearchResultItem item;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_friends);
		// The article extra must be present: its title fills the header here and is read again
		// when sending.
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		((TextView) findViewById(R.id.share_friends_title)).setText(item.title());
		content = (EditText) findViewById(R.id.share_friends_content);
		content.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.share_friends_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.share_friends_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("token", UserManager.getInstance().getToken());
				// The share address is read from the intent at click time rather than kept in a
				// field.
				params.put("url", getIntent().getStringExtra("shareUrl"));
				params.put("title", item.title());
				params.put("keyword", item.keyword());
				params.put("srpId", item.srpId());
				params.put("content", content.getText().toString());
				// Stops a second tap from sending a duplicate share while this one is pending;
				// only a failure turns the button back on.
				v.setEnabled(false);
				ApiRequests.getInstance().shareNewsMap(new NewsRequest(ShareToSouyueFriendsDialog.this), params);
			}
		});
	}

	public void newsShareSuccess(ApiResponse response) {
		ToastHelper.makeText(this, R.string.share_success, Toast.LENGTH_SHORT);
		ToastHelper.show();
		finish();
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		// Looks the button up again rather than keeping it in a field, and leaves the edited text
		// in place for a retry.
		findViewById(R.id.share_friends_send).setEnabled(true);
		ToastHelper.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}

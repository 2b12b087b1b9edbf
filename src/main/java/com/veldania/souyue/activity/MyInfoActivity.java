/*
 * Fills the account screen from the user that UserManager holds. The head picture is loaded over
 * HTTP with the default image options, and the nickname and signature are set as text.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * The signed-in user's head picture, nickname and signature.
 */
public class MyInfoActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.user_account);
		User user = UserManager.getInstance().getUser();
		// getUser can return null when no one is signed in. The check then leaves the head, name
		// and signature views as the my_info layout defines them instead of dereferencing a
		// missing user.
		if (user != null) {
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, user.image(), (ImageView) findViewById(R.id.iv_my_info_head),
					ImageOptions.DEFAULT_OPTIONS);
			((TextView) findViewById(R.id.tv_my_info_name)).setText(user.name());
			((TextView) findViewById(R.id.tv_my_info_signature)).setText(user.signature());
		}
	}
}

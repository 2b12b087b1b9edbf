package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.utils.UserManager;

/**
 * The user's account centre: shows the name of the account now signed in.
 */
public class UserAccountActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.user_account);
		((TextView) findViewById(R.id.user_account_name)).setText(UserManager.getInstance().getUserName());
	}
}

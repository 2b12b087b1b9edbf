/*
 * Login screen. The button sends the typed name and password, untrimmed, through ApiRequests.login
 * with this activity as handler; loginSuccess saves the user, sets RESULT_OK and closes. The
 * register link opens phone validation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

/**
 * Sign in with name and password (the login request); a signed-in user is kept and the screen
 * closes, back to the screen that asked ("Only_Login"). A new user registers by phone
 * (PhoneValidatorActivity).
 */
public class LoginActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.login_title);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((EditText) findViewById(R.id.login_name)).getText().toString();
				String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
				ApiRequests.getInstance().login(new NewsRequest(LoginActivity.this), name, password, "", LoginActivity.this);
			}
		});
		findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens phone validation on top; this screen stays underneath.
				startActivity(new Intent(LoginActivity.this, PhoneValidatorActivity.class));
			}
		});
		setCanRightSwipe(true);
	}

	public void loginSuccess(User user, RequestStatus status) {
		// The user is saved before finishing, so the screen that returns sees the signed-in user.
		UserManager.getInstance().saveUser(user);
		setResult(RESULT_OK);
		finish();
	}
}

/*
 * Collects the verification code, nickname and password for the phone number passed as the "phone"
 * extra. It sends the registration through ApiRequests together with the stored city and province.
 * Input is checked in onClick before any request is made. A progress dialog is shown while the
 * request runs, and both the success and failure callbacks dismiss it. On success the user is
 * saved to UserManager, RegisterSuccessActivity is started with the name and the phone number, and
 * this screen finishes.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

/**
 * The last step of registering by phone: the code sent to the "phone" extra, a nickname and a
 * password. The new user is signed in and RegisterSuccessActivity shows the name and number.
 */
public class PhoneNickerActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback {

	/**
	 * Passed in by the previous step; it is sent unchanged with the registration and forwarded as
	 * "emailName".
	 */
	private String phone;
	private EditText codeEdit, nickEdit, passwordEdit;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_nicker);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.registerActivity_register);
		phone = getIntent().getStringExtra("phone");
		codeEdit = (EditText) findViewById(R.id.et_code);
		nickEdit = (EditText) findViewById(R.id.et_nickname);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_register).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.registering));
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		String nick = nickEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// The checks run in order and only the first failing one is shown: an empty code, then an
		// empty nickname, then a password outside 6 to 14 characters. The password is not trimmed,
		// so spaces count towards its length; for example "abc de" has 6 characters and passes.
		if (code.length() == 0) {
			showToast(R.string.ent_vcode_tip);
		} else if (nick.length() == 0) {
			showToast(R.string.nickname_empty);
		} else if (password.length() < 6 || password.length() > 14) {
			showToast(R.string.pwd_length_error);
		} else {
			progressDialog.show();
			// The 0 is passed as is. City and province come from preferences and default to an
			// empty string when unset.
			ApiRequests.register(new NewsRequest(this), phone, nick, password, 0, code,
					PreferenceUtils.getString("KEY_CITY", ""), PreferenceUtils.getString("KEY_PROVINCE", ""), this);
		}
	}

	public void registerSuccess(User user, RequestStatus status) {
		progressDialog.dismiss();
		UserManager.getInstance().saveUser(user);
		Intent intent = new Intent(this, RegisterSuccessActivity.class);
		intent.putExtra("userName", user.name());
		intent.putExtra("emailName", phone);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		finish();
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		progressDialog.dismiss();
	}

	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}

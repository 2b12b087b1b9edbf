/*
 * Collects a mobile number and asks the server to send a registration code to it. The input is
 * pre-filled from the "phone" extra or, failing that, the device's own number. A click checks the
 * format, shows a progress dialog, calls getRegistCode and disables the send button.
 * validateCodeSuccess then either moves on to PhoneNickerActivity with the number or reports the
 * error. Both validateCodeSuccess and onRequestFailed close the dialog and decide when the button
 * is usable again.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.PhoneUtils;
import com.veldania.souyue.utils.UserManager;

/**
 * 手机号输入
 */
public class PhoneValidatorActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback {

	private NewsRequest requester;
	private EditText phoneInput;
	private Button sendButton;
	private ProgressDialog progressDialog;
	/**
	 * Captured at click time so the success callback forwards the same number that was sent, even
	 * if the field is edited meanwhile.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_input);

		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.registerActivity_register);

		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.et_phone);
		// The extra wins; the device number is only a fallback, and the field stays empty when
		// both are empty.
		String phoneNum = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phoneNum)) {
			phoneNum = PhoneUtils.getLocalNumber(this);
		}
		if (!TextUtils.isEmpty(phoneNum))
			phoneInput.setText(PhoneUtils.formatNumber(phoneNum));

		requester = new NewsRequest(this);

	}

	@Override
	public void onClick(View v) {
		// Invalid input only shows a toast; no request is made and the button stays enabled.
		phoneNumber = phoneInput.getText().toString();
		if (PhoneUtils.isMobileNumber(phoneNumber)) {
			final String TIP = getString(R.string.phonecode_sending);
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(TIP);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			progressDialog.show();
			requester.getRegistCode(phoneNumber, true);
			// Disabled so repeated taps don't send several codes while the request is pending.
			sendButton.setEnabled(false);
		} else {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
		}
	}

	public void validateCodeSuccess(ApiResponse res, RequestStatus status) {
		int statusCode = res.getCode();
		// 200 means the code was sent; 600 carries a server message worth showing as is; any other
		// code gets the generic send-error text.
		if (statusCode == 200) {
			dismissProgress();
			Toast.makeText(this, R.string.phonecode_receive, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, PhoneNickerActivity.class);
			intent.putExtra("phone", phoneNumber);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			// Keeps the button disabled for 1 * 60 * 1000 = 60000 ms after a successful send,
			// though onResume enables it again when the user comes back to this screen.
			sendButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendButton.setEnabled(true);
				}
			}, 1 * 60 * 1000);
		} else {
			if (statusCode == 600) {
				Toast.makeText(this, res.getMessage(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
			}
			// Called with a null methodName, so it only closes the dialog and enables the button,
			// without a second toast.
			onRequestFailed(null, null);
			return;
		}
	}

	@Override
	public final void onRequestFailed(String methodName, RequestStatus status) {
		dismissProgress();
		// The extra toast appears only for the "validateCode" method; other failures just reset
		// the dialog and button.
		if ("validateCode".equals(methodName))
			Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
		sendButton.setEnabled(true);
	}

	/**
	 * Safe to call whether or not the dialog was ever created or shown.
	 */
	private void dismissProgress() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendButton.setEnabled(true);
		// 监测登陆状态
		User user = UserManager.getInstance().getUser();
		// Leaves the screen as soon as the current user has type "1".
		if (user != null && "1".equals(user.userType())) {
			finish();
		}
	}

}

/*
 * Takes a phone number, checks it with PhoneUtils.isMobileNumber and requests a verification code,
 * choosing the request by the from extra: reset_login_password and bind_phone_outside use
 * getValidateCode with type 5, and everything else uses getRegistCode. A 200 reply in
 * validateCodeSuccess opens password recovery or code verification with the number. Any other
 * reply, or onRequestFailed, closes the progress dialog and re-enables the send button.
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
import com.veldania.souyue.utils.ActivityRegistry;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.PhoneUtils;

public class BindPhoneActivity extends RightSwipeActivity implements
		View.OnClickListener, RequestCallback {

	private EditText phoneInput;
	private NewsRequest requester;
	private Button sendButton;
	private ProgressDialog progressDialog;
	private String phoneNumber;
	private String fromPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_input);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_bind_phone);
		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		phoneInput = (EditText)findViewById(R.id.et_phone);
		// An optional phone extra is shown pre-formatted in the input.
		String phone = getIntent().getStringExtra("phone"); 
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(PhoneUtils.formatNumber(phone));
		}
		fromPage = getIntent().getStringExtra("from");
		requester = new NewsRequest(this);
		ActivityRegistry.addActivity(this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			phoneNumber = phoneInput.getText().toString();
			if (PhoneUtils.isMobileNumber(phoneNumber)) {
				String text = getString(R.string.phonecode_sending);
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setMessage(text);
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				progressDialog.show();
				if ("reset_login_password".equals(fromPage) || "bind_phone_outside".equals(fromPage)) {
					requester.getValidateCode(phoneNumber, 5);
				} else {
					requester.getRegistCode(phoneNumber, true);
				}
				// The button stays disabled until a reply, a failure or onResume re-enables it, so
				// repeated taps do not send more code requests.
				sendButton.setEnabled(false);
			} else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void validateCodeSuccess(ApiResponse res, RequestStatus status) {
		int code = res.getCode();
		if (code == 200) {
			dismissProgress();
			Toast.makeText(this, R.string.ent_verificodetip_2, Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			// The recovery flows get has_bind_phone false, whereas AccountSecurity passes true for
			// a number that is already bound.
			if ("reset_login_password".equals(fromPage) || "bind_phone_outside".equals(fromPage)) {
				intent.putExtra("phone", phoneNumber);
				intent.putExtra("has_bind_phone",  false);
				intent.setClass(this, FindPasswordByMobileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			} else { 
				intent.putExtra("phone", phoneNumber);
				intent.setClass(this, BindPhoneVerifyCodeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
		} else {
			// Code 600 shows the server's own message; other codes show the generic send error.
			if (code == 600) {
				Toast.makeText(this, res.getMessage(),Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
			}
			sendButton.setEnabled(true);
			// Reuses the failure cleanup; the null method name does not match "validateCode", so
			// no second toast appears.
			onRequestFailed(null, null);
		}
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		sendButton.setEnabled(true);
		dismissProgress();
		// Only a failure reported for validateCode shows the error toast; other failures just
		// reset the button and the dialog.
		if ("validateCode".equals(methodName)) {
			Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
		}
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables sending whenever the screen comes back, e.g. after backing out of the next
		// step.
		sendButton.setEnabled(true);
	}
	
}

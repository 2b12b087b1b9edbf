/*
 * Lets a user reset the login password with an SMS verification code. The user requests a code,
 * which starts a 60-second countdown on the request button; the activity then validates the new
 * password pair and the code before sending them to the server. NewsRequest reports back through
 * validateCodeSuccess, updatePwdSuccess or onRequestFailed, and each of these dismisses the shared
 * progress dialog. A phone number passed in the intent replaces the edit box in both click paths
 * and locks that box. The countdown runs on countdownHandler, whose messages are cleared in
 * onDestroy.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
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
import com.veldania.souyue.ent.model.SecurityInfo;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.PhoneUtils;
import com.veldania.souyue.utils.StringUtils;

public class FindPasswordByMobileActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback
{
	private EditText phoneEdit, passwordEdit, repeatPasswordEdit, verifyCodeEdit;
	private Button verifyCodeButton, saveButton;
	private NewsRequest api;
	private ProgressDialog progressDialog;
	/**
	 * phone is the intent extra and, when non-empty, wins over the edit box; mobile is worked out
	 * again on each click from whichever source applies, and it is the value sent to the server.
	 */
	private String phone, mobile;
	private int userType;
	/**
	 * passwordSet is written only after a successful update. When hasBindPhone is set, the
	 * automatic countdown at start and the local number-format check before requesting a code are
	 * both skipped.
	 */
	private boolean passwordSet = false, hasBindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_by_mobile);
		api = new NewsRequest(this);
		String titleTV = "忘记密码";
		if (EnterpriseApi.isEnterpriseMode())
		{
			titleTV = "登录密码";
		}
		TextView titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(titleTV);
		phoneEdit = (EditText) findViewById(R.id.phonenotext);
		passwordEdit = (EditText) findViewById(R.id.paypasswordtext);
		repeatPasswordEdit = (EditText) findViewById(R.id.reaptpasswordtext);
		verifyCodeEdit = (EditText) findViewById(R.id.verificodetext);
		verifyCodeButton = (Button) findViewById(R.id.getverificode);
		verifyCodeButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.settingsave);
		saveButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		phone = getIntent().getStringExtra("phone");
		hasBindPhone = getIntent().getBooleanExtra("has_bind_phone", false);
		// 如果手机号不为空，显示部分號段
		if (StringUtils.isNotEmpty(phone))
		{
			try
			{
				// Masks the middle digits for display, e.g. "13812345678" becomes "138****5678". A
				// number shorter than 11 characters makes substring throw, and the catch then
				// shows it unmasked.
				String phoneSB = phone.substring(0, 3) + "****" + phone.substring(7, 11);
				phoneEdit.setText(phoneSB);
			}
			catch (Exception e)
			{
				phoneEdit.setText(phone);
			}
			// The field is disabled, so the masked text is never read back; clicks use the phone
			// extra instead.
			phoneEdit.setEnabled(false);
			if (!hasBindPhone)
			{
				// A number supplied by the intent but not flagged as bound starts the countdown at
				// once, from 60 after 100 ms, as if a code had just been sent.
				countdownHandler.sendEmptyMessageDelayed(60, 100);// 倒计时
			}
		}
		// userType is sent with both getValidateCode and updatePwd: 5 in enterprise mode,
		// otherwise 2.
		userType = EnterpriseApi.isEnterpriseMode() ? 5 : 2;
	}

	@Override
	public void onBackPressClick(View v)
	{
		onBackPressed();
	}

	/**
	 * A message's what field holds the seconds left. For n above 1 it disables the button, shows n
	 * and posts n-1 one second later, so 60 reaches 1 after about 59 seconds. At 1 it restores the
	 * button text and removes every pending message, including one from an overlapping countdown.
	 */
	Handler countdownHandler = new Handler()
	{

		@Override
		public final void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			int time = msg.what;
			if (time == 1)
			{// 倒计时完成
				verifyCodeButton.setEnabled(true);
				verifyCodeButton.setText(getString(R.string.ent_getverificode));
				removeCallbacksAndMessages(null);
			}
			else
			// 倒计时中
			{
				verifyCodeButton.setEnabled(false);
				verifyCodeButton.setText(getString(R.string.ent_phonecode_resend_time, time));
				sendEmptyMessageDelayed(time - 1, 1000);
			}
		};
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.getverificode:
			if (StringUtils.isNotEmpty(phone))
			{
				mobile = phone;
			}
			else
			{
				mobile = phoneEdit.getText().toString().trim();
			}
			// A bound phone is sent without the local format check; any other number must pass
			// PhoneUtils.isMobileNumber. In both cases the button stays disabled until a response
			// or failure re-enables it.
			if (hasBindPhone)
			{
				progressDialog.setMessage("正在发送验证码");
				progressDialog.show();
				api.getValidateCode(mobile, userType);
				verifyCodeButton.setEnabled(false);
			}
			else
			{
				if (PhoneUtils.isMobileNumber(mobile))
				{
					progressDialog.setMessage("正在发送验证码");
					progressDialog.show();
					api.getValidateCode(mobile, userType);
					verifyCodeButton.setEnabled(false);
				}
				else
				{
					showToast(getString(R.string.ent_phoneinfo));
				}
			}
			break;
		case R.id.settingsave:
			if (StringUtils.isNotEmpty(phone))
			{
				mobile = phone;
			}
			else
			{
				mobile = phoneEdit.getText().toString().trim();
			}
			String password = passwordEdit.getText().toString();
			String repeatPassword = repeatPasswordEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString().trim();
			// All four fields must be non-empty. The two password fields are compared untrimmed,
			// while the code is trimmed.
			boolean b = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repeatPassword)
					&& !TextUtils.isEmpty(verifyCode);
			if (!b)
			{
				showToast(getString(R.string.ent_data_no_full));
			}
			else
			{
				b = true;
				// Only the first failing check shows its toast: the password must be at least 6
				// characters, the repeated entry at most 14, the two must be equal, and the
				// password must not be whitespace only.
				if (password == null || password.length() == 0)
				{
					b = false;
					showToast(getString(R.string.ent_nowords));
				}
				else if (password.length() < 6 || repeatPassword.length() > 14)
				{ // 长度6-14位
					b = false;
					showToast(getString(R.string.pwd_length_error));
				}
				else if (!password.equals(repeatPassword))
				{
					b = false;
					showToast(getString(R.string.ent_diffpassword));
				}
				else if (password == null || password.trim().length() == 0)
				{
					b = false;
					showToast(getString(R.string.ent_data_no_full));
				}
				if (b)
				{
					boolean code = false;
					if (TextUtils.isEmpty(verifyCode))
					{
						showToast(getString(R.string.ent_vcode_tip));
						code = true;
					}
					if (!code)
					{
						SecurityInfo securityinfo = new SecurityInfo();
						securityinfo.setMobile(mobile);
						securityinfo.setPassword(password);
						securityinfo.setVerifyNum(verifyCode);
						securityinfo.setName("");
						// A number from the intent is submitted as is; a typed number must pass
						// PhoneUtils.isMobileNumber first.
						if (StringUtils.isNotEmpty(phone))
						{
							submitPassword(securityinfo);
						}
						else
						{
							if (PhoneUtils.isMobileNumber(mobile))
							{
								submitPassword(securityinfo);
							}
							else
							{
								showToast(getString(R.string.ent_phoneinfo));
							}
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 验证码
	 */
	public void validateCodeSuccess(ApiResponse response, RequestStatus requestStatus)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// On code 200 the countdown starts, which keeps the button disabled. Any other code shows
		// the server's message and re-enables the button for another try.
		if (response.getCode() == 200)
		{
			countdownHandler.sendEmptyMessageDelayed(60, 100);// 倒计时
			showToast(getString(R.string.ent_verificodetip_2));
		}
		else
		{
			showToast(response.getMessage());
			verifyCodeButton.setEnabled(true);
		}
	}

	private void submitPassword(SecurityInfo securityinfo)
	{
		// The dialog stays up until updatePwdSuccess or onRequestFailed dismisses it.
		progressDialog.setMessage("正在保存，请稍候...");
		progressDialog.show();
		api.updatePwd(securityinfo.getMobile(), securityinfo.getPassword(), securityinfo.getVerifyNum(), userType);
	}

	/**
	 * 更新密码
	 */
	public void updatePwdSuccess(ApiResponse response, RequestStatus status)
	{
		// On 200 it marks passwordSet, reports success and, in enterprise mode without a bound
		// phone, closes both bind-phone screens. Exceptions from ActivityRegistry are swallowed,
		// so finish still runs.
		if (response.getCode() == 200)
		{
			passwordSet = true;
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			EntUiHelper.showMessage(this, "密码设置成功");
			try
			{
				// 回退到上一界面
				if (!hasBindPhone && EnterpriseApi.isEnterpriseMode())
				{
					// 若没有绑定手机，并且密码设置成功，将BindPhoneOutsideActivity、BindPhoneActivity移除
					ActivityRegistry.finishActivity(BindPhoneActivity.class);
					ActivityRegistry.finishActivity(BindPhoneOutsideActivity.class);
				}
			}
			catch (Exception e)
			{
			}
			finish();
		}
		else
		{
			showToast(response.getMessage());
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 网络错误回调
	 */
	@Override
	public final void onRequestFailed(String methodName, RequestStatus errorCode)
	{
		// One failure handler serves both requests, so the code button is re-enabled even after a
		// failed save. The toast and the button change are posted through the button's handler.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		verifyCodeButton.post(new Runnable()
		{
			@Override
			public final void run()
			{
				Toast.makeText(FindPasswordByMobileActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				verifyCodeButton.setEnabled(true);
			}
		});
	}

	private void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy()
	{
		// Pending countdown messages are dropped so the handler stops touching the views once the
		// activity is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

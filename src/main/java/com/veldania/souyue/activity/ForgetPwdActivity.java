/*
 * Starts a password reset by email in two server steps. The typed address is first checked against
 * a pattern; then validateEmail asks whether it exists, and only a true result sends
 * forgotPassword. forgotPswSuccess opens ForgetPwdSuccessActivity with the address. One progress
 * dialog covers both requests, changes its message between them, and is dismissed on failure, on a
 * false result or at the end. The address is read from the edit box again at each step.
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
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback
{

	private Button submitButton;
	private ProgressDialog progressDialog;
	private NewsRequest api;
	private EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.validate_email));
		progressDialog.setCanceledOnTouchOutside(false);
		this.emailEdit = (EditText) findViewById(R.id.et_forget_email);
		this.submitButton = (Button) findViewById(R.id.btn_forget_submit);
		submitButton.setOnClickListener(this);
		api = new NewsRequest(this);
		String title = getResources().getString(R.string.forgetPwd);
		TextView titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(title);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_forget_submit:
			if (TextUtils.isEmpty(emailEdit.getText().toString().trim()))
			{
				showToast(R.string.email_no_empty);
			}
			else
			{
				String emailStr = emailEdit.getText().toString().trim();
				Pattern patternEmail = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
				Matcher matcher = patternEmail.matcher(emailStr);
				boolean b = matcher.find();
				if (b)
				{
					progressDialog.setMessage(getResources().getString(R.string.validate_email));
					progressDialog.show();
					ApiRequests.getInstance().validateEmail(api, emailEdit.getText().toString().trim(), "validateForgotPwdEmail");
				}
				else
				{
					showToast(R.string.email_format_error);
				}
			}
			break;
		}
	}

	/**
	 * 网络错误回调
	 */
	@Override
	public final void onRequestFailed(String methodName, RequestStatus errorCode)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	public void validateForgotPwdEmailSuccess(Boolean result)
	{
		// A true result keeps the dialog open with a new message and sends the reset mail; a false
		// result dismisses it and reports that the address does not exist.
		if (result)
		{
			progressDialog.setMessage(getResources().getString(R.string.forgetPwd_sendEmailing));
			ApiRequests.getInstance().forgotPassword(api, emailEdit.getText().toString().trim());
		}
		else
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			showToast(R.string.email_no_exist);
		}
	}

	public void forgotPswSuccess(RequestStatus requestStatus)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdSuccessActivity.class);
		// The trimmed address goes in the "forgetEmail" extra, which ForgetPwdSuccessActivity
		// reads.
		intent.putExtra("forgetEmail", emailEdit.getText().toString().trim());
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void showToast(int textId)
	{
		ToastHelper.makeText(ForgetPwdActivity.this, getResources().getString(textId), Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}

/*
 * Shows the account security screen: it fetches the phone number bound to the current enterprise
 * user and routes the three menu entries by whether that number is known. Bind phone opens a
 * success page when a number exists, otherwise the bind flow. Reset login password goes to
 * phone-based recovery, else to an outside binding page when the user name encodes a nonzero login
 * type, else to the bind flow. Pay password is handed to EntUiHelper, and while no number is
 * known, each onResume fetches it again.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.activity.BaseActivity;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountSecurity extends BaseActivity implements View.OnClickListener {

	private TextView phoneView;
	private String boundPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);
		((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.account_security_title));
		findViewById(R.id.bind_phone).setOnClickListener(this);
		findViewById(R.id.reset_login_password).setOnClickListener(this);
		findViewById(R.id.reset_pay_password).setOnClickListener(this);
		
		phoneView = (TextView) findViewById(R.id.phone_num);
		View loadingView = findViewById(R.id.ll_data_loading);
		// The loading overlay is optional; when the layout has it, a retry runs the fetch again.
		if (loadingView != null) {
			loadingHelper = new LoadingView(this, loadingView);
			loadingHelper.setLoadingListener(new LoadingView.LoadingListener() {
				
				@Override
				public void onRetry() {
					loadBoundPhone();
				}
			});
			loadingHelper.showLoading();
		}
		loadBoundPhone();
	}

	private LoadingView loadingHelper;
	/**
	 * Asynchronous; boundPhone is set only when the reply carries non-empty data, so a null or
	 * empty reply leaves the previous value and the menu routes as if no phone were bound.
	 */
	final void loadBoundPhone() {
		
		EntDataService.getUserMobile(EnterpriseApi.getUser().userId(), new ResponseCallback() {
			
			@Override
			public void onSuccess(int statusCode, JSONObject data) {
				super.onSuccess(statusCode, data);
				loadingHelper.hideLoading();
				if (data != null && data.size() != 0) {
					boundPhone = data.getString("mobile");
					phoneView.setText(boundPhone);
				}
			}
		});
	}
	
	public void onBackPressClick(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone:
			Intent intent = new Intent();
			// A known number skips binding and is passed on as the phone extra.
			if (StringUtils.isNotEmpty(boundPhone)) {
				intent.setClass(this, BindPhoneSuccessActivity.class);
				intent.putExtra("phone", boundPhone); 
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else {
				intent.setClass(this, BindPhoneActivity.class);
				intent.putExtra("from", "bind_phone");
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
		case R.id.reset_login_password:
			int type = getLoginType();
			intent = new Intent();
			if (StringUtils.isNotEmpty(boundPhone)) {
				intent.setClass(this, FindPasswordByMobileActivity.class);
				intent.putExtra("phone", boundPhone); 
				if (StringUtils.isNotEmpty(boundPhone)) {
					intent.putExtra("has_bind_phone", true);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else if (type != 0) {
				intent.setClass(this, BindPhoneOutsideActivity.class);
				intent.putExtra("login_type", getLoginType());
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else if (StringUtils.isEmpty(boundPhone)) {
				intent.setClass(this, BindPhoneActivity.class);
				intent.putExtra("from", "reset_login_password");
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
		case R.id.reset_pay_password:
			EntUiHelper.openPayPassword(this);
			break;
		}
	}

	/**
	 * Expects a user name shaped like <<uid:ID@T>>, with ID alphanumeric and T one digit; e.g.
	 * "<<uid:ab12@3>>" gives 3, while an empty name or any other shape gives 0.
	 */
	private static int getLoginType() {
		int type = 0;
		String intact = UserManager.getInstance().getUserName();
		if (StringUtils.isEmpty(intact)) {
			type =  0;
		} else {
			// "<<uid:" + id + "@" + type + ">>"
			Pattern pat = Pattern.compile("<<uid:[0-9a-zA-Z]+@(\\d)>>");
			Matcher mth = pat.matcher(intact);

			// 验证是否匹配
			if (mth.matches()) {
				try {
					type = Integer.parseInt(mth.group(1));
				} catch (NumberFormatException e) {
				}
			}
		}
		return type;
	}

	 @Override
	 protected void onResume() {
		 super.onResume();
		 // Fetches again while no number is known, e.g. after returning from the bind flow; once a
		 // number is stored, no further fetch is made.
		 if (StringUtils.isEmpty(boundPhone)) {
			 loadBoundPhone();
		 }
	 }
}

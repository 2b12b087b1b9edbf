package com.veldania.souyue.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;

/**
 * Tells the user why the request named method failed: a toast, or a dialog on the given screen
 * for an expired login or a changed user name.
 */
public class ErrorHandler {

	private final String method;

	private final Activity activity;

	public ErrorHandler(String method) {
		this(method, null);
	}

	public ErrorHandler(String method, Activity activity) {
		this.method = method;
		this.activity = activity;
	}

	public void onHttpError(RequestStatus status) {
		showMessage("timeout".equals(status.getError()) ? "网络超时，请稍后重试" : "网络错误：" + status.getError());
	}

	public void onParseError() {
		showMessage("数据解析错误");
	}

	/** The server's error code 500: its text, or a general one. */
	public void onServerError(ApiResponse response) {
		String text = response.getBodyString();
		showMessage(StringUtils.isEmpty(text) ? "服务器错误，请稍后重试" : text);
	}

	/** The login has expired (code 601): the user is asked to log in again. */
	public void onAuthError() {
		showDialog("登录已失效，请重新登录");
	}

	/** The user name was changed (code 604) to the one kept under "preusername". */
	public void onUserNameChange() {
		showDialog("用户名已修改为" + PreferenceUtils.getString("preusername", "") + "，请重新登录");
	}

	public void showMessage(String message) {
		if (StringUtils.isNotEmpty(message)) {
			ToastHelper.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}

	private void showDialog(String message) {
		if (activity == null) {
			showMessage(message);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public String toString() {
		return "ErrorHandler[" + method + "]";
	}
}

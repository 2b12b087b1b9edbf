package com.veldania.souyue.service.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.fightvison.R;

/**
 * Asks before a download starts while the device is not on Wi-Fi; OK runs the listener.
 */
public class DownloadConfirmDialog extends AlertDialog {

	public DownloadConfirmDialog(Activity activity, DialogInterface.OnClickListener onOk) {
		super(activity);
		setMessage(activity.getString(R.string.download_confirm));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.alert_assent), onOk);
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.alert_cancel), (DialogInterface.OnClickListener) null);
	}
}

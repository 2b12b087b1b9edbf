package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.fightvison.R;

/**
 * Asks the user to confirm an action; OK runs the listener, Cancel only closes. Without texts it
 * asks whether to subscribe; with texts (string ids) it shows the one at which.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, DialogInterface.OnClickListener onOk) {
		this(context, onOk, new int[] { R.string.confirm_subscribe }, 0);
	}

	public ConfirmDialog(Context context, DialogInterface.OnClickListener onOk, int[] texts, int which) {
		super(context);
		setMessage(context.getString(texts[which]));
		setButton(BUTTON_POSITIVE, context.getString(R.string.alert_assent), onOk);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.alert_cancel), (DialogInterface.OnClickListener) null);
	}
}

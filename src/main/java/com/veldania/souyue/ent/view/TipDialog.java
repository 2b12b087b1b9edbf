/*
 * Shows a title, a message and one confirm button. Views are found in the constructor, so the text
 * setters work before show. Confirm closes the dialog first and then runs the listener, if one is
 * set, with the button as the clicked view.
 */
package com.veldania.souyue.ent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * A message with a title and one confirm button, which closes it and then runs the confirm
 * listener.
 */
public class TipDialog extends Dialog {

	private final TextView titleText;
	private final TextView messageText;
	private View.OnClickListener confirmListener;

	public TipDialog(Context context) {
		super(context, R.style.ent_coupon_dialog_style);
		setContentView(R.layout.ent_tip_dialog);
		titleText = (TextView) findViewById(R.id.ent_tv_dialog_title);
		messageText = (TextView) findViewById(R.id.ent_tv_dialog_message);
		findViewById(R.id.ent_btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already closing when the listener runs.
				dismiss();
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setMessageText(String message) {
		messageText.setText(message);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}
}

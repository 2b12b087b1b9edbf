/*
 * Shows a title, a message and two buttons whose texts and click listeners the caller sets. Views
 * are looked up in the constructor, so the setters work before show. Neither button closes the
 * dialog on its own; a listener that should close it must call dismiss.
 */
package com.veldania.souyue.ent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * A message with a title and two buttons; what each button does is its listener's.
 */
public class MessageDialog extends Dialog {

	private final TextView titleText;
	private final TextView messageText;
	private final Button firstButton;
	private final Button secondButton;

	public MessageDialog(Context context) {
		// Uses the same dialog style as the single-button tip dialog.
		super(context, R.style.ent_coupon_dialog_style);
		setContentView(R.layout.ent_message_dialog);
		titleText = (TextView) findViewById(R.id.ent_tv_dialog_title);
		messageText = (TextView) findViewById(R.id.ent_tv_dialog_message);
		firstButton = (Button) findViewById(R.id.ent_btn_dialog_first);
		secondButton = (Button) findViewById(R.id.ent_btn_dialog_second);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setMessageText(String message) {
		messageText.setText(message);
	}

	public void setFirstButtonText(String text) {
		firstButton.setText(text);
	}

	public void setSecondButtonText(String text) {
		secondButton.setText(text);
	}

	public void setFirstButtonListener(View.OnClickListener listener) {
		firstButton.setOnClickListener(listener);
	}

	public void setSecondButtonListener(View.OnClickListener listener) {
		secondButton.setOnClickListener(listener);
	}
}

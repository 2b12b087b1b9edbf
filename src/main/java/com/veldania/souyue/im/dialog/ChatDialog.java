/*
 * Builds a full-screen dialog with no title that shows one text. The builder only stores the text,
 * and create() makes a new dialog from it on each call.
 */
package com.veldania.souyue.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * A chat message's text on its own, large; a tap closes it.
 */
public class ChatDialog {

	public static class Builder {

		private final Context context;
		private String content;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Dialog create() {
			// The full-screen theme lets the text take the whole screen.
			final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.im_chat_dialog);
			TextView text = (TextView) dialog.findViewById(R.id.im_chat_dialog_text);
			text.setText(content);
			// The text view itself is the tap target, so tapping anywhere on the text closes the
			// dialog.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}

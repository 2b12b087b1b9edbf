/*
 * Builder collects a title resource, a read-only text, an editable message and a positive button,
 * and create() inflates im_dialog and fills it in. Any text left unset is null, and a null text
 * hides its view. The positive click puts the edited message on the clicked view's tag, dismisses
 * the dialog and then calls the listener, so the listener reads the text with v.getTag().
 */
package com.veldania.souyue.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The IM screens' confirm dialog: a title, a text or an editable message, cancel and a positive
 * button.
 */
public class DialogHelper {

	public static class Builder {

		/** The positive button's action; the view's tag holds the edited message. */
		public interface ConfirmListener {
			void onClick(DialogInterface dialog, View v);
		}

		private final Activity activity;
		private int titleId;
		private String content;
		private String message;
		private int positiveId;
		private ConfirmListener listener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(int titleId) {
			this.titleId = titleId;
			return this;
		}

		/** A text to read. */
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		/** A text to edit before it is sent. */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int textId, ConfirmListener listener) {
			this.positiveId = textId;
			this.listener = listener;
			return this;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.im_dialog);
			TextView title = (TextView) dialog.findViewById(R.id.im_dialog_title);
			TextView contentView = (TextView) dialog.findViewById(R.id.im_dialog_content);
			final EditText messageView = (EditText) dialog.findViewById(R.id.im_dialog_message);
			// A title id of 0, the default when setTitle is never called, counts as no title and
			// hides the title view.
			show(title, titleId == 0 ? null : activity.getString(titleId));
			show(contentView, content);
			show(messageView, message);
			dialog.findViewById(R.id.im_dialog_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView positive = (TextView) dialog.findViewById(R.id.im_dialog_ok);
			// positiveId must be set through setPositiveButton, because its default of 0 is no
			// resource id that setText can look up.
			positive.setText(positiveId);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is set even when the message view is hidden; it then holds an empty
					// string, since setText(null) leaves the field empty.
					v.setTag(messageView.getText().toString());
					dialog.dismiss();
					// The dialog is dismissed first, so the listener runs after it is gone; with a
					// null listener the click only closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, v);
					}
				}
			});
			return dialog;
		}

		private static void show(TextView view, String text) {
			// GONE rather than INVISIBLE, so the hidden parts take no space in the layout.
			view.setVisibility(text == null ? View.GONE : View.VISIBLE);
			view.setText(text);
		}
	}
}

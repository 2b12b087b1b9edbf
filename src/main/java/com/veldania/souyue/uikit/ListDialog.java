package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title and a list of choices; the index of the tapped choice reaches the
 * listener and the dialog closes.
 */
public class ListDialog {

	/** Told which choice was tapped (0 for the first). */
	public interface ListDialogListener {
		void onClick(int whichButton);
	}

	/**
	 * Shows the choices under title; cancelText, when not null, adds a button that only closes
	 * the dialog.
	 */
	public static AlertDialog show(Context context, String title, String[] items, String cancelText,
			final ListDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onClick(which);
						}
					}
				});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, null);
		}
		return builder.show();
	}
}

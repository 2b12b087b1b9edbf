package com.veldania.souyue.uikit;

import android.content.Context;
import android.content.DialogInterface;

import com.veldania.fightvison.R;

/**
 * Asks whether to add the article to the favourites; OK runs the listener.
 */
public class FavoriteDialog extends ConfirmDialog {

	public FavoriteDialog(Context context, DialogInterface.OnClickListener onOk) {
		super(context, onOk, new int[] { R.string.confirm_favorite }, 0);
	}
}

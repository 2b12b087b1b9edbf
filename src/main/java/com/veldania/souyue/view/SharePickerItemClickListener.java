/*
 * Turns a grid tap into a share choice: it looks up the tapped cell's share-type id, passes it to
 * the dialog's listener, then closes the dialog.
 */
package com.veldania.souyue.view;

import android.view.View;
import android.widget.AdapterView;

final class SharePickerItemClickListener implements AdapterView.OnItemClickListener {
	SharePickerItemClickListener(SharePickerDialog dialog) {
		this.dialog = dialog;
	}

	final SharePickerDialog dialog;

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view,
			int position, long arg3) {
		// Maps the grid index to the stored share-type id, so the listener gets e.g. 11 rather
		// than the cell index.
		int selectionId = this.dialog.adapter.getPosition(position);
		this.dialog.pickerMethod.onShareSelected(selectionId);
		this.dialog.dismiss();
	}
}

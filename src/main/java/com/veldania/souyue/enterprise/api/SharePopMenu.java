package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.share.ShareContent2;

/**
 * The menu that shares a content: copy its link, or hand its text (or else its title and
 * description) and link to another app through the system's share screen.
 */
public class SharePopMenu {

	private final Activity activity;
	private final ShareContent2 content;

	public SharePopMenu(Activity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
	}

	/**
	 * Shows the menu; anchor is the view the menu belongs to.
	 */
	public void show(View anchor) {
		String[] targets = { activity.getString(R.string.ent_share_copy_link), activity.getString(R.string.ent_share_system) };
		new AlertDialog.Builder(activity).setTitle(R.string.ent_share).setItems(targets, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					copyLink();
				} else {
					shareToApp();
				}
			}
		}).show();
	}

	/**
	 * The share screens of this menu send no result back, so there is nothing to read here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void copyLink() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text(content.getTitle()), text(content.getUrl())));
		Toast.makeText(activity, R.string.ent_share_link_copied, Toast.LENGTH_SHORT).show();
	}

	private void shareToApp() {
		String words = content.getContent() != null ? content.getContent()
				: (text(content.getTitle()) + " " + text(content.getDescription())).trim();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, text(content.getTitle()));
		intent.putExtra(Intent.EXTRA_TEXT, (words.length() > 0 ? words + " " : "") + text(content.getUrl()));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.ent_share)));
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}

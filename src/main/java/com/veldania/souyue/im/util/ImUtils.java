package com.veldania.souyue.im.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.im.ac.ImFriendInfoActivity;

import java.io.Serializable;

/**
 * Opens the IM screens.
 */
public class ImUtils {

	/** A user's profile, for a Contact or a NewFriend, started for a result with this request code. */
	public static void openFriendInfo(Activity activity, Serializable contact, int requestCode) {
		Intent intent = new Intent(activity, ImFriendInfoActivity.class);
		intent.putExtra("contact", contact);
		activity.startActivityForResult(intent, requestCode);
	}
}

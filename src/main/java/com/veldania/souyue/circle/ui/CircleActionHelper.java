package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.SRPActivity;

/**
 * Actions of the interest circles used outside them.
 */
public class CircleActionHelper {

	public static void showToast(Context context, int textId) {
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}

	/** Opens an interest's page: its keyword page as an interest, with the circle's menu. */
	public static void openCircle(Activity activity, String srpId, String keyword, String interestName, String interestLogo) {
		Intent intent = new Intent(activity, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("type", "interest");
		intent.putExtra("title", interestName);
		activity.startActivity(intent);
	}
}

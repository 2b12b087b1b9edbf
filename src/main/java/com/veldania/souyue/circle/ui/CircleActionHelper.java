package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.SelfCreateItem;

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

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Opens a post of the user's in the editor (SendBlogActivity), as its title and text. */
	public static void editPost(Context context, DetailItem post, String interestId, String srpId, String keyword, int from,
			Object source) {
		Intent intent = new Intent(context, SendBlogActivity.class);
		SelfCreateItem item = new SelfCreateItem();
		item.column_name_$eq(post.title);
		item.keyword_$eq(keyword);
		item.srpId_$eq(srpId);
		intent.putExtra("selfCreateItem", item);
		context.startActivity(intent);
	}
}

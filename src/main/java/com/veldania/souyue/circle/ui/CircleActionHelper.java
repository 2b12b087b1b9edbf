package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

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

	/** Shares an article into the circle of its page (no circle id known), found by its page id. */
	public static void shareToCircle(Activity activity, ShareContent content) {
		shareToCircle(activity, content, 0L);
	}

	/**
	 * Posts an article into the circle interestId as the signed-in user: its title, its brief
	 * and link as the text, its pictures; with interestId 0, into the circle of its page. A toast tells how it went.
	 */
	public static void shareToCircle(Activity activity, ShareContent content, long interestId) {
		if (interestId == 0) {
			ApiRequests.getInstance().getCircleMenu(new NewsRequest(new CirclePostReply(activity, content)),
					UserManager.getInstance().getToken(), content.getSrpId());
			return;
		}
		String text = StringUtils.nonNull(content.getBrief()) + " " + StringUtils.nonNull(content.getNewsUrl());
		String images = content.getImages() == null ? "" : StringUtils.join(content.getImages(), " ");
		ApiRequests.getInstance().savePostsInfo(new NewsRequest(new CirclePostReply(activity, content)),
				UserManager.getInstance().getToken(), 0, 0, interestId, content.getTitle(), text.trim(), images, "", "", 0);
	}

	/** Tells the user how a post into a circle went. */
	public static final class CirclePostReply implements RequestCallback {
		private final Activity activity;
		private final ShareContent content;

		CirclePostReply(Activity activity, ShareContent content) {
			this.activity = activity;
			this.content = content;
		}

		/** The circle of the article's page: the article is posted there. */
		public void getCircleMenuSuccess(ApiResponse response) {
			shareToCircle(activity, content, response.getBody().getAsJsonObject().get("interestId").getAsLong());
		}

		public void savePostsInfoSuccess(ApiResponse response) {
			showToast(activity, R.string.share_success);
		}

		@Override
		public void onRequestFailed(String method, RequestStatus status) {
			showToast(activity, R.string.share_fail);
		}
	}
}

package com.veldania.souyue.utils;

import com.veldania.souyue.circle.activity.DetailActivity0001;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.activity.DimensionalCodeActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.VerticalSearchActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.SRPCodeInfo;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.platform.AppInfoHelper;

/**
 * Opens the app's screens.
 */
public class ActivityLauncher {

	/** Opens url in the app's web view; the web view treats every kind of page alike. */
	public static void openWebPage(Context context, String url, String kind) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		context.startActivity(intent);
	}

	/** Opens an article (bundle "searchResultItem") for a result in ReadabilityActivity. */
	public static void startDetailActivity(Activity activity, SearchResultItem item, int requestCode) {
		Intent intent = new Intent(activity, ReadabilityActivity.class);
		intent.putExtra("searchResultItem", item);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the search, with an empty box on its first type (all). */
	public static void showSearch(Activity activity) {
		Intent intent = new Intent(activity, VerticalSearchActivity.class);
		intent.putExtra("search_keyword", "");
		intent.putExtra("search_type", 0);
		activity.startActivity(intent);
	}

	/** Opens a result's article (extra "searchResultItem") in ReadabilityActivity. */
	public static void startSearchResult(Context context, SearchResultItem item) {
		Intent intent = new Intent(context, ReadabilityActivity.class);
		intent.putExtra("searchResultItem", item);
		context.startActivity(intent);
	}

	/** Opens the headline news: the news channels. */
	public static void startHeadlineActivity(Context context) {
		context.startActivity(new Intent(context, YaoWenActivity.class));
	}

	public static void startSrpActivity(Context context, String keyword, String srpId, String md5) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("md5", md5);
		context.startActivity(intent);
	}

	public static void openSrpQrCode(Activity activity, SRPCodeInfo info, boolean fromSrp) {
		Intent intent = new Intent(activity, DimensionalCodeActivity.class);
		intent.putExtra("k", info.keyword);
		intent.putExtra("id", info.srpId);
		activity.startActivity(intent);
	}

	/** Tells the app's screens the sign-in state changed: a broadcast "loginState" with the state (-2 signed out). */
	public static void sendLoginState(Context context, int state) {
		Intent intent = new Intent("loginState");
		intent.putExtra("state", state);
		context.sendBroadcast(intent);
	}

	/** Goes back to the home screen, on top of nothing else, with the tabs asked for ("tabs"). */
	public static void startHome(Activity activity, int[] tabs) {
		Intent intent = new Intent(activity, AppInfoHelper.getHomeActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tabs", tabs);
		activity.startActivity(intent);
	}

	public static void gotoLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("Only_Login", true);
		activity.startActivity(intent);
	}
	/** Opens the screen of the given class with the extras of each bundle. */
	public static void start(Context context, Class<?> screen, Bundle... extras) {
		Intent intent = new Intent(context, screen);
		for (Bundle bundle : extras) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens a circle post (item's blog and circle ids) in the circle's detail screen.
	 */
	public static void openBlogDetail(Context context, SearchResultItem item) {
		Intent intent = new Intent(context, DetailActivity0001.class);
		intent.putExtra("SearchResultItem", DetailItem.SearchResultToDetailItem(item));
		context.startActivity(intent);
	}

	/** Opens an interest circle's page: SRPActivity as an interest, by the circle's id. */
	public static void openInterestDetail(Context context, long interestId) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("type", "interest");
		intent.putExtra("interest_id", interestId);
		context.startActivity(intent);
	}

	/** Opens the screen a circle member status asks for: status 0 (no user signed in) the login. */
	public static void launchByStatus(Context context, int status) {
		if (status == 0) {
			context.startActivity(new Intent(context, LoginActivity.class).putExtra("Only_Login", true));
		}
	}

	/** Opens the interest circle interestId. */
	public static void showCircle(Context context, String interestId, int from) {
		openInterestDetail(context, Long.parseLong(interestId));
	}
}

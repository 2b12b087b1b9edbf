/*
 * Drives SrpWebviewDetailActivity as signed-in user 12: it shows a keyword's article, subscribes
 * and unsubscribes through its button, picks up a subscription made in ReadabilityActivity, and
 * sends the article through several share menu entries. open builds the screen from intent extras,
 * then waits for three asynchronous loads the tests read: the subscribe button's tag, and the
 * current fragment's shareUrl and newsDetail. share opens the share dialog and clicks the grid
 * cell whose label matches. Results are checked in the ApiStubServer data and in the intents the
 * screen starts.
 */
package com.veldania.souyue.platform.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import java.util.List;

import com.google.gson.JsonObject;
import com.tencent.tauth.c;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.ReadabilityActivityTest;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SrpWebviewDetailActivityTest {

	private SrpWebviewDetailActivity screen;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.signIn(12, "tok-bob", "");
		c.reset();
		open("股票", "srp-stock", "article/503", "股市周报");
	}

	private void open(String keyword, String srpId, String article, String title) throws Exception {
		Intent intent = new Intent().putExtra("keyword", keyword).putExtra("srpId", srpId)
				.putExtra("url", UrlConfig.HOST + article).putExtra("title", title);
		screen = Robolectric.buildActivity(SrpWebviewDetailActivity.class, intent).setup().visible().get();
		// Reading the tag, shareUrl or newsDetail before they arrive would give null, so all three
		// are awaited before any test runs.
		Backend.waitFor(() -> screen.getSubscribeButton().getTag() != null && screen.currentFragment().shareUrl != null
				&& screen.currentFragment().newsDetail != null);
	}

	private void share(String target) {
		screen.findViewById(R.id.srp_share).performClick();
		GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		// Each label is read from a view the adapter builds for that position, and the click
		// passes the matching position as both position and id.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View cell = menu.getAdapter().getView(i, null, menu);
			if (target.equals(((TextView) cell.findViewById(R.id.share_way)).getText().toString())) {
				menu.performItemClick(cell, i, i);
			}
		}
	}

	@Test
	public void thePageShowsWithItsKeywordsSubscribeButton() throws Exception {
		WebView page = (WebView) screen.findViewById(R.id.srp_webview);
		assertEquals(UrlConfig.HOST + "article/503", shadowOf(page).getLastLoadedUrl());
		assertEquals("股票", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
		final TextView subscribe = screen.getSubscribeButton();
		// A tag of 0 marks the keyword as not subscribed. After subscribing, the tag holds the new
		// subscription's server id; unsubscribing returns it to 0 and the stored count to 3.
		assertEquals(0L, subscribe.getTag());
		assertEquals(View.VISIBLE, subscribe.getVisibility());

		subscribe.performClick();
		// Subscribing asks for confirmation in an alert dialog, but the unsubscribe click below
		// takes effect with no dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> (Long) subscribe.getTag() > 0);
		// Three subscriptions are stored beforehand, so the new one sits at index 3.
		JsonObject added = ApiStubServer.data().getAsJsonArray("subscriptions").get(3).getAsJsonObject();
		assertEquals("股票", added.get("keyword").getAsString());
		assertEquals(added.get("id").getAsLong(), subscribe.getTag());

		subscribe.performClick();
		Backend.waitFor(() -> Long.valueOf(0).equals(subscribe.getTag()));
		assertEquals(3, ApiStubServer.data().getAsJsonArray("subscriptions").size());
	}

	@Test
	public void aSubscriptionMadeOnAnArticleReachesThePageOpenBeneath() throws Exception {
		// The article carries the same keyword and srpId as the open page, so subscribing there
		// must update this screen's button tag even though the screen itself is not touched.
		Intent article = new Intent().putExtra("searchResultItem",
				ReadabilityActivityTest.article(503, "股市周报", "股票", "srp-stock"));
		final ReadabilityActivity reading = Robolectric.buildActivity(ReadabilityActivity.class, article).setup().visible().get();
		Backend.waitFor(() -> Long.valueOf(0).equals(reading.getSubscribeView().getTag()));
		reading.getSubscribeView().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> (Long) screen.getSubscribeButton().getTag() > 0);
	}

	@Test
	public void theShareMenuPositionsReachTheirTargets() throws Exception {
		// The share paths run with external storage mounted and the com.tencent.mobileqq package
		// present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(screen.getPackageManager()).installPackage(qq);

		share("QQ");
		// Idling the main looper runs the posted QQ share before its recorded arguments are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("股市周报", c.sharedToQq.get(0).getString("title"));
		assertEquals(screen.currentFragment().shareUrl, c.sharedToQq.get(0).getString("targetUrl"));

		share("搜悦好友"); // a friend in the chat: the article's title and its own page
		ImShareNews news = (ImShareNews) shadowOf(screen).getNextStartedActivity().getSerializableExtra("ImShareNews");
		assertEquals("股市周报", news.getTitle());
		assertEquals(UrlConfig.HOST + "article/503", news.getUrl());

		share("网友推荐区"); // the digest: the article by its news id
		// The favorites count grows from one to two, so the entry at index 1 is the new one: news
		// id 503 from article/503 and user id 12 from signIn.
		Backend.waitFor(() -> ApiStubServer.data().getAsJsonArray("favorites").size() == 2);
		JsonObject kept = ApiStubServer.data().getAsJsonArray("favorites").get(1).getAsJsonObject();
		assertEquals(503, kept.get("newsId").getAsLong());
		assertEquals(12, kept.get("userId").getAsLong());

		// Reopening replaces screen with a page that has a circle. The circle share needs a
		// confirmation, after which the posts count goes from two to three and the new post has
		// interest_id 801.
		open("android", "srp-android", "article/502", "手机应用开发入门"); // a page with a circle, Android 圈
		share("兴趣圈");
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> ApiStubServer.data().getAsJsonArray("posts").size() == 3);
		JsonObject posted = ApiStubServer.data().getAsJsonArray("posts").get(2).getAsJsonObject();
		assertEquals(List.of(801L, "手机应用开发入门"), List.of(posted.get("interest_id").getAsLong(), posted.get("title").getAsString()));
	}
}

/*
 * Exercises the article reader ReadabilityActivity with user 11 signed in and ApiStubServer
 * answering its calls. A screen gets its articles either from the List held in ObjectCache, which
 * it pages through one fragment each, or from a single "searchResultItem" extra, which open()
 * supplies. The tests check the bottom bar's up, favourite and comment counts, how failed calls
 * are reported and leave the buttons usable again, the subscribe button's tag, the share menu's
 * handoff to ShareToSouyueFriendsDialog, and the recharge flow started from a page's JavaScript
 * click. Most checks read back the stub's JSON data to confirm what the screen sent.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.alipay.sdk.app.PayTask;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.ent.activity.EntRechargeActivity;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.ObjectCache;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadabilityActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
		// The cached list is cleared before every test, so a screen opened through open() only has
		// the single intent extra to show; only the paging test fills it again.
		ObjectCache.of(List.class).setValue(null);
		// External storage is reported as mounted for every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A result row of the seed's articles, as a list hands it on. */
	public static SearchResultItem article(long id, String title, String keyword, String srpId) {
		// The item carries only the fields these tests need: a url under UrlConfig.HOST such as
		// HOST + "article/503", plus the title, keyword and srpId.
		SearchResultItem item = new SearchResultItem();
		item.url_$eq(UrlConfig.HOST + "article/" + id);
		item.title_$eq(title);
		item.keyword_$eq(keyword);
		item.srpId_$eq(srpId);
		return item;
	}

	/** The keyword page's article 503 opened as its list opens it: the row as "searchResultItem". */
	static ReadabilityActivity open() throws Exception {
		Intent intent = new Intent().putExtra("searchResultItem", article(503, "股市周报", "股票", "srp-stock"));
		final ReadabilityActivity screen = Robolectric.buildActivity(ReadabilityActivity.class, intent).setup().visible().get();
		// open() returns only once the current fragment's newsCount has been filled, so the
		// bottom-bar counts the tests read are already in place.
		Backend.waitFor(() -> screen.getCurrentFragment().newsCount != null);
		return screen;
	}

	static String page(WebViewFragment fragment) {
		WebView web = (WebView) fragment.getView().findViewById(R.id.webView);
		// Returns "" when the WebView has not had loadDataWithBaseURL called yet, so waits written
		// with contains() simply stay false instead of throwing on null.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void ok() {
		// Confirms the latest alert dialog with its positive button and then drains the main
		// looper, so whatever the click posted has run before the test goes on.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesThroughTheHandedResultsOneArticleEach() throws Exception {
		List<SearchResultItem> results = new ArrayList<SearchResultItem>(Arrays.asList(
				article(502, "手机应用开发入门", "android", "srp-android"), article(503, "股市周报", "股票", "srp-stock")));
		// With the list in ObjectCache and an intent that carries no extras, the activity pages
		// through these two items: the adapter is expected to report 2 and the first page to load
		// the first title.
		ObjectCache.of(List.class).setValue(results);
		final ReadabilityActivity screen = Robolectric.buildActivity(ReadabilityActivity.class, new Intent()).setup().visible().get();
		Backend.waitFor(() -> page(screen.getCurrentFragment()).contains("手机应用开发入门"));
		assertEquals(2, screen.viewPager.getAdapter().getCount());

		screen.viewPager.setCurrentItem(1);
		Backend.waitFor(() -> page(screen.getCurrentFragment()).contains("股市周报"));
		assertEquals("股票", text(screen, R.id.activity_bar_title));
		// Moving to page 1 marks that item as read, and the result intent's "readPos" is expected
		// to be {1, 1}.
		assertTrue(results.get(1).hasRead());
		assertArrayEquals(new int[] { 1, 1 }, shadowOf(screen).getResultIntent().getIntArrayExtra("readPos"));
	}

	@Test
	public void theBottomBarUpsFavouritesAndCountsComments() throws Exception {
		final ReadabilityActivity screen = open();
		assertEquals("0", text(screen, R.id.up_count));
		assertEquals("0", text(screen, R.id.tv_read_commentcount));

		screen.findViewById(R.id.up_layout).performClick();
		Backend.waitFor(() -> "1".equals(text(screen, R.id.up_count)));
		assertFalse(screen.findViewById(R.id.up_layout).isEnabled());
		// The stub's ups array is expected to hold two entries after one click, so subtracting one
		// leaves the single up recorded here.
		assertEquals(1, ApiStubServer.data().getAsJsonArray("ups").size() - 1);

		screen.findViewById(R.id.ib_read_collect).performClick();
		// Adding a favourite goes through a confirm dialog, while the second tap on the same
		// button removes it without one.
		ok();
		Backend.waitFor(() -> screen.getCurrentFragment().newsCount.hasFavorited());
		assertEquals(screen.getString(R.string.favorite_add), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.ib_read_collect).performClick();
		Backend.waitFor(() -> !screen.getCurrentFragment().newsCount.hasFavorited());
		// After one add and one remove, the stub's favorites array is expected to hold exactly one
		// entry.
		assertEquals(1, ApiStubServer.data().getAsJsonArray("favorites").size());

		// The main looper's clock is moved on one second before the comment icon is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		screen.findViewById(R.id.comment_icon).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		final CommentaryActivity commentary = Robolectric.buildActivity(CommentaryActivity.class, comments).setup().get();
		((EditText) commentary.findViewById(R.id.comment_edit)).setText("值得一看");
		commentary.findViewById(R.id.comment_send).performClick();
		Backend.waitFor(() -> shadowOf(commentary).getResultCode() == Activity.RESULT_OK);
		// The commentary screen's result is handed back to the reader by hand, and receiving it is
		// expected to raise the comment count from 0 to 1.
		shadowOf(screen).receiveResult(comments, Activity.RESULT_OK, shadowOf(commentary).getResultIntent());
		assertEquals("1", text(screen, R.id.tv_read_commentcount));
	}

	@Test
	public void aFailedFavouriteOrUpIsToldAndTheButtonServesAgain() throws Exception {
		ReadabilityActivity screen = open();
		// failNext makes the stub answer the next favoriteAdd call with status 500, so only the
		// first attempt fails.
		ApiStubServer.failNext("favoriteAdd", 500);
		screen.findViewById(R.id.ib_read_collect).performClick();
		ok();
		// On failure the collect button is expected to become enabled again and the toast to show
		// the favorite_add_fail text.
		Backend.waitFor(() -> screen.findViewById(R.id.ib_read_collect).isEnabled());
		assertEquals(screen.getString(R.string.favorite_add_fail), ShadowToast.getTextOfLatestToast());

		ApiStubServer.failNext("up", 500);
		screen.findViewById(R.id.up_layout).performClick();
		Backend.waitFor(() -> screen.findViewById(R.id.up_layout).isEnabled());
		// A second tap after the failed up is expected to succeed, because the failure was armed
		// for one call only.
		screen.findViewById(R.id.up_layout).performClick();
		Backend.waitFor(() -> "1".equals(text(screen, R.id.up_count)));
	}

	@Test
	public void theSubscribeButtonFollowsTheSubscription() throws Exception {
		// Signing in as user 12 replaces the sign-in from setUp, so the subscription written below
		// is expected to carry userId 12.
		Backend.signIn(12, "tok-bob", "");
		final ReadabilityActivity screen = open();
		final TextView subscribe = screen.getSubscribeView();
		// The subscribe view's tag is a Long: 0 while the keyword is not subscribed, and a
		// positive value once it is.
		Backend.waitFor(() -> Long.valueOf(0).equals(subscribe.getTag()));
		assertEquals(android.view.View.VISIBLE, subscribe.getVisibility());

		subscribe.performClick();
		ok();
		Backend.waitFor(() -> subscribe.getTag() != null && (Long) subscribe.getTag() > 0);
		// Index 3 is the fourth element, so the new subscription is appended after three existing
		// ones; the later unsubscribe brings the size back to 3.
		JsonObject added = ApiStubServer.data().getAsJsonArray("subscriptions").get(3).getAsJsonObject();
		assertEquals("股票", added.get("keyword").getAsString());
		assertEquals(12, added.get("userId").getAsLong());

		subscribe.performClick();
		Backend.waitFor(() -> Long.valueOf(0).equals(subscribe.getTag()));
		assertEquals(3, ApiStubServer.data().getAsJsonArray("subscriptions").size());
	}

	@Test
	public void theShareMenuSharesWithTheSitesUsersThroughItsDialog() throws Exception {
		ReadabilityActivity screen = open();
		screen.findViewById(R.id.ib_read_share).performClick();
		GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View cell = menu.getAdapter().getView(i, null, menu);
			// Every cell whose share_way label matches is clicked. The started activity is then
			// expected to be ShareToSouyueFriendsDialog.
			if ("搜悦网友".equals(((TextView) cell.findViewById(R.id.share_way)).getText().toString())) {
				menu.performItemClick(cell, i, i);
			}
		}
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareToSouyueFriendsDialog.class.getName(), started.getComponent().getClassName());
		final ShareToSouyueFriendsDialog dialog = Robolectric.buildActivity(ShareToSouyueFriendsDialog.class, started).setup().get();
		// The dialog is expected to fill both its title and its content with the article title,
		// and the content is replaced before sending.
		assertEquals("股市周报", text(dialog, R.id.share_friends_title));
		assertEquals("股市周报", text(dialog, R.id.share_friends_content));
		((EditText) dialog.findViewById(R.id.share_friends_content)).setText("推荐给大家");
		dialog.findViewById(R.id.share_friends_send).performClick();
		Backend.waitFor(() -> dialog.isFinishing());
		JsonArray shares = ApiStubServer.data().getAsJsonArray("webShares");
		assertEquals("推荐给大家", shares.get(0).getAsJsonObject().get("content").getAsString());
		assertEquals(11, shares.get(0).getAsJsonObject().get("userId").getAsLong());
		// The shared url is expected to equal the one article() built for id 503.
		assertEquals(UrlConfig.HOST + "article/503", shares.get(0).getAsJsonObject().get("url").getAsString());
	}

	@Test
	public void theRechargeClickOpensTheRechargeWhichIsPaidOnlyWhereAllowed() throws Exception {
		ReadabilityActivity screen = open();
		WebView web = (WebView) screen.getCurrentFragment().getView().findViewById(R.id.webView);
		((JavascriptInterface) shadowOf(web).getJavascriptInterface("JavascriptInterface")).onJsClick("{\"category\":\"recharge\"}");
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1997, asked.requestCode);
		final EntRechargeActivity recharge = Robolectric.buildActivity(EntRechargeActivity.class, asked.intent).setup().get();
		final View pay = recharge.findViewById(R.id.ent_btn_recharge);
		((EditText) recharge.findViewById(R.id.ent_et_recharge_amount)).setText("0");
		pay.performClick();
		// An amount of "0" is expected to be refused with the amount-hint toast before any order
		// is made.
		assertEquals(recharge.getString(R.string.ent_recharge_amount_hint), ShadowToast.getTextOfLatestToast());

		((EditText) recharge.findViewById(R.id.ent_et_recharge_amount)).setText("30");
		pay.performClick();
		Backend.waitFor(() -> pay.isEnabled());
		// Without a payment armed, the first attempt at 30 is expected to end with the unpaid
		// toast and an enabled button.
		assertEquals(recharge.getString(R.string.ent_recharge_unpaid), ShadowToast.getTextOfLatestToast());
		// payNext arms the next payment attempt to succeed, so the second tap is expected to
		// finish the recharge screen with RESULT_OK.
		PayTask.payNext();
		pay.performClick();
		Backend.waitFor(recharge::isFinishing);
		assertEquals(recharge.getString(R.string.ent_recharge_paid), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		JsonArray orders = ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("rechargeOrders");
		// Both attempts at 30 are expected to create an order in the stub, which gives two entries
		// of amount 30.
		assertEquals(List.of(30L, 30L), List.of(orders.get(0).getAsJsonObject().get("amount").getAsLong(),
				orders.get(1).getAsJsonObject().get("amount").getAsLong()));
	}
}

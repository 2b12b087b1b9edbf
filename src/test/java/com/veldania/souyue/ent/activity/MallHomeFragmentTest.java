/*
 * Robolectric tests of the mall home tab: the address its WebView loads, which links stay in the
 * page and which open another screen, subscribing for the member card signed in and signed out,
 * and sharing through a short link. Each test first resets the backend with only guest 90 signed
 * in, then opens the mall through the launcher with MallMainActivityTest.openMall and finds the
 * visible fragment with shown. Results are checked on screen, through the dialog message and the
 * subscribe button's visibility, and in the ApiStubServer data via aliceHasTheCard. Loads that
 * finish later are awaited with Backend.waitFor on a condition.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallHomeFragmentTest {

	@Before
	public void setUp() {
		// Runs before every test, so card data and sign-in state from one test do not carry into
		// the next.
		MallMainActivityTest.start();
	}

	/**
	 * Scans the stub server's ent.cards array for a card linking user 11 to mall 1001; it returns
	 * true on the first match and false when none match, including when the array is empty.
	 */
	private static boolean aliceHasTheCard() {
		for (JsonElement card : ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("cards")) {
			if (card.getAsJsonObject().get("sy_user_id").getAsLong() == 11
					&& card.getAsJsonObject().get("mall_id").getAsLong() == 1001) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theHomePageLoadsAndSubscribingGivesTheMemberCard() throws Exception {
		// Signing in before the mall opens makes the page load and the subscription run for user
		// 11 rather than the guest.
		Backend.signIn(11, "tok-alice", "sig");
		MainActivity mall = MallMainActivityTest.openMall();
		HomeFragment home = (HomeFragment) MallMainActivityTest.shown(mall);
		String url = shadowOf((WebView) mall.findViewById(R.id.wv_ent_info)).getLastLoadedUrl();
		// The address must be the home page address followed by a query, with mall_id=1001 between
		// other parameters: the '&' on both sides fails the check if mall_id is the first or last
		// parameter. The address is passed as the message so a failure prints it.
		assertTrue(url, url.startsWith(EntApi.homepageUrl + "?") && url.contains("&mall_id=1001&"));
		WebView page = (WebView) mall.findViewById(R.id.wv_ent_info);
		// False keeps a goods page inside the WebView; true for a foreign host means the client
		// handled it itself by starting another screen with the link as source_url, checked on the
		// next line.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, EntApi.goodsUrl + "?id=1"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/x"));
		assertEquals("http://elsewhere.example/x", shadowOf(mall).getNextStartedActivity().getStringExtra("source_url"));

		final View subscribe = mall.findViewById(R.id.btn_subscribe);
		// The button becomes visible only once the subscription check has answered, so the click
		// waits for it.
		Backend.waitFor(() -> subscribe.getVisibility() == View.VISIBLE);
		subscribe.performClick();
		// The click hides the button at once, before the server replies.
		assertEquals(View.GONE, subscribe.getVisibility());
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("订阅成功，恭喜你获得一张示例商城",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The card must also exist in the server data, not only in the dialog text.
		assertTrue(aliceHasTheCard());

		// Once subscribed, the check on the next resume hides the button (the screen's first two
		// checks may still answer "not subscribed" after the click, so it is shown again first).
		subscribe.setVisibility(View.VISIBLE);
		// Calling onResume directly reruns the subscription check, which now finds the card and
		// hides the button again.
		home.onResume();
		Backend.waitFor(() -> subscribe.getVisibility() == View.GONE);
	}

	/**
	 * With no signIn, only guest 90 from setUp is signed in, so the server refuses and the dialog
	 * asks to sign in again.
	 */
	@Test
	public void aSignedOutSubscriptionIsRefusedWithTheButtonBackAndASignInPrompt() throws Exception {
		MainActivity mall = MallMainActivityTest.openMall();
		final View subscribe = mall.findViewById(R.id.btn_subscribe);
		Backend.waitFor(() -> subscribe.getVisibility() == View.VISIBLE);
		subscribe.performClick();
		assertEquals(View.GONE, subscribe.getVisibility());
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("登录已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal restores the button that the click hid, so the user can try again.
		assertEquals(View.VISIBLE, subscribe.getVisibility());
	}

	@Test
	public void shareFetchesTheLogoAndOffersTheShortLinkToASignedOutUser() throws Exception {
		final MainActivity mall = MallMainActivityTest.openMall();
		final HomeFragment home = (HomeFragment) MallMainActivityTest.shown(mall);
		// Share is clicked only once the short link is fetched, because the copy option copies
		// home.shortUrl.
		Backend.waitFor(() -> home.shortUrl != null);
		mall.findViewById(R.id.btn_share).performClick();
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The logo bitmap is loaded by the time the share menu appears.
		assertTrue(home.logoBitmap != null);
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mall.getString(R.string.ent_share), shadowOf(menu).getTitle().toString());
		// Item 0 of the share menu copies the short link to the clipboard.
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) mall.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(home.shortUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The copied link holds /s/, which sets it apart from the long page address.
		assertTrue(home.shortUrl.contains("/s/"));
	}
}

/*
 * Follows SpecialRecommendDialog as signed-in user 11, from loading its topics to subscribing one
 * from SpecialTopicActivity. The dialog comes from getInstance, loads its data asynchronously and
 * shows itself once loaded, over an AboutActivity that receives the started topic page.
 * Subscribing on that page changes the matching list item's status, and the server stores the
 * keyword.
 */
package com.veldania.souyue.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.AboutActivity;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.module.SpecialDialogData;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialRecommendDialogTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	/**
	 * Scans the server's subscriptions for an exact keyword match; it is false when the list has
	 * none.
	 */
	private static boolean subscribed(String keyword) {
		for (JsonElement s : ApiStubServer.data().getAsJsonArray("subscriptions")) {
			if (keyword.equals(s.getAsJsonObject().get("keyword").getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void recommendedTopicIsSubscribedFromItsPageAndMarked() throws Exception {
		// The topic page opened from the dialog is started through this activity, where the test
		// picks up its intent.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final SpecialRecommendDialog dialog = SpecialRecommendDialog.getInstance();
		dialog.loadData();
		Backend.waitFor(dialog::isShowing);
		final ListView list = (ListView) dialog.findViewById(R.id.special_data_list);
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("城市骑行指南", ((TextView) second.findViewById(R.id.special_title)).getText().toString());
		assertEquals("86人订阅", ((TextView) second.findViewById(R.id.special_subscribe_count)).getText().toString());
		// The second topic shows no tag text.
		assertEquals(View.GONE, second.findViewById(R.id.special_tag_text).getVisibility());

		list.performItemClick(second, 1, 1);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals("城市骑行", page.getStringExtra("title"));
		// Clicking one topic leaves the dialog open because another topic remains.
		assertTrue(dialog.isShowing()); // two topics: the list stays for the other one

		SpecialTopicActivity topic = Robolectric.buildActivity(SpecialTopicActivity.class, page).setup().get();
		topic.findViewById(R.id.special_subscribe).performClick();
		// Only the row of the subscribed topic turns to status "1"; the other keeps "0".
		Backend.waitFor(() -> "1".equals(((SpecialDialogData) list.getAdapter().getItem(1)).getStatus()));
		assertEquals("0", ((SpecialDialogData) list.getAdapter().getItem(0)).getStatus());
		assertTrue(subscribed("城市骑行"));

		dialog.findViewById(R.id.special_close).performClick();
		assertTrue(!dialog.isShowing());
	}
}

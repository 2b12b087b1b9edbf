/*
 * Drives the plaza subscription-rank screen for signed-in user 11 against ApiStubServer. The
 * keyword tab is expected to list three rows, hide the save button, and open SRPActivity with the
 * tapped row's srpId. The sources tab is expected to show the save button, start with the first
 * source checked and the second unchecked, and save the flipped boxes before finishing. A second
 * activity built afterwards checks that those choices come back from the stub's stored
 * subscriptions.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class PlazaSubscribeRankActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// The first source starting checked depends on this sign-in as user 11 with token
		// tok-alice.
		Backend.signIn(11, "tok-alice", "");
	}

	@Test
	public void theTabsListKeywordsAndSourcesAndSavedChangesShowOnTheNextVisit() throws Exception {
		final PlazaSubscribeRankActivity screen = Robolectric.buildActivity(PlazaSubscribeRankActivity.class).setup().get();
		final ListView srps = (ListView) screen.findViewById(R.id.plaza_sub_list_srp);
		Backend.waitFor(() -> srps.getCount() == 3);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.plaza_sub_save).getVisibility());
		srps.performItemClick(null, 0, 0);
		Intent srp = shadowOf(screen).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("srp-android", srp.getStringExtra("srpId"));

		screen.findViewById(R.id.plaza_subscribe_RSS_layout).performClick();
		final ListView sources = (ListView) screen.findViewById(R.id.plaza_sub_list_rss);
		Backend.waitFor(() -> sources.getCount() == 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.plaza_sub_save).getVisibility());
		// The checkboxes are built fresh from the adapter rather than taken from the on-screen
		// children, so their state is whatever the adapter holds for each position.
		CheckBox tech = (CheckBox) sources.getAdapter().getView(0, null, sources);
		CheckBox market = (CheckBox) sources.getAdapter().getView(1, null, sources);
		assertEquals("Tech Daily", tech.getText().toString());
		assertTrue(tech.isChecked()); // alice's subscription
		assertFalse(market.isChecked());
		tech.setChecked(false);
		market.setChecked(true);
		screen.findViewById(R.id.plaza_sub_save).performClick();
		assertTrue(screen.isFinishing());
		// The stub's subscriptions array must contain an rssId of 302 before the second screen is
		// built, or the reopened list could still show the earlier choices.
		Backend.waitFor(() -> ApiStubServer.data().getAsJsonArray("subscriptions").toString().contains("\"rssId\":\"302\""));

		// A separate activity instance stands for the next visit, so the checked states it shows
		// can only come from what was saved, not from the first screen's views.
		final PlazaSubscribeRankActivity again = Robolectric.buildActivity(PlazaSubscribeRankActivity.class).setup().get();
		again.findViewById(R.id.plaza_subscribe_RSS_layout).performClick();
		final ListView later = (ListView) again.findViewById(R.id.plaza_sub_list_rss);
		Backend.waitFor(() -> later.getCount() == 2);
		assertFalse(((CheckBox) later.getAdapter().getView(0, null, later)).isChecked());
		assertTrue(((CheckBox) later.getAdapter().getView(1, null, later)).isChecked());
	}
}

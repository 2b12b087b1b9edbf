/*
 * Starts PlazaHotEventsActivity for the keyword "android" and srp id "srp-android". It checks that
 * the title shows the keyword and the header row shows "手机应用开发入门", while the adapter holds one
 * other item. Tapping the header must open that item as searchResultItem, and tapping share must
 * show a popup along with the translucent overlay.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.module.SearchResultItem;

@RunWith(RobolectricTestRunner.class)
public class PlazaHotEventsActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theKeywordsNewestNewsHeadsItsListAndTheEventShares() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlazaHotEventsActivity.class);
		intent.putExtra("key", "android");
		intent.putExtra("id", "srp-android");
		final PlazaHotEventsActivity screen = Robolectric.buildActivity(PlazaHotEventsActivity.class, intent).setup().get();
		// The adapter fills after the stub replies, so its count of 1 is awaited before any view
		// is read.
		Backend.waitFor(() -> screen.adapter.getCount() == 1);
		assertEquals("android", ((TextView) screen.findViewById(R.id.plaza_hot_event_title)).getText().toString());
		TextView header = (TextView) screen.findViewById(R.id.plaza_home_header_item_text);
		assertEquals("手机应用开发入门", header.getText().toString());
		assertEquals("Android 新版本发布", ((SearchResultItem) screen.adapter.getItem(0)).title());

		((View) header.getParent()).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("手机应用开发入门", ((SearchResultItem) open.getSerializableExtra("searchResultItem")).title());

		screen.findViewById(R.id.plaza_hot_event_share).performClick();
		// The popup is read from the application's shadow, since the share window is not a view
		// inside the activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.view_translucent).getVisibility());
	}
}

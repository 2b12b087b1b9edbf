/*
 * Drives LongTengActivity under Robolectric, started with a keyword and an srpId in its intent. It
 * reads the ad list that sits inside the pull-to-refresh view and checks that both ads render
 * their text. It then checks that clicking each ad starts WebSrcViewActivity with a source_url
 * built on UrlConfig.HOST. Backend.start runs before each test so the stub data behind the ads is
 * in place.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class LongTengActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theKeywordsAdsShowByCategoryAndEachOpensItsPage() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "股票").putExtra("srpId", "srp-stock");
		LongTengActivity screen = Robolectric.buildActivity(LongTengActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_ad)).getRefreshableView();
		// The ListView's adapter is a HeaderViewListAdapter, so the ads adapter is unwrapped to
		// count the ads without the pull-to-refresh header row.
		final ListAdapter ads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The ads fill in after the stub replies, so the count of 2 is handed to Backend.waitFor
		// rather than asserted at once.
		Backend.waitFor(() -> ads.getCount() == 2);

		// Row 0 is checked by its tv_title and row 1 by its tv_description, since the two ads show
		// their text in different fields.
		View picture = ads.getView(0, null, list);
		assertEquals("证券开户立减手续费", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());
		picture.performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(UrlConfig.HOST + "article/503", opened.getStringExtra("source_url"));

		View text = ads.getView(1, null, list);
		assertEquals("周末免费理财讲座，名额有限", ((TextView) text.findViewById(R.id.tv_description)).getText().toString());
		text.performClick();
		assertEquals(UrlConfig.HOST + "special/1", shadowOf(screen).getNextStartedActivity().getStringExtra("source_url"));
	}
}

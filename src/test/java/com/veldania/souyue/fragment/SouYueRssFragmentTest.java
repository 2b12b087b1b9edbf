/*
 * Hosts a SouYueRssFragment on a bare FragmentActivity, pointed at the stub's RSS-group endpoint.
 * It checks that the group's sources become tabs over a pager and that the first source's news
 * fills its list. The fragment gets its url and pos as arguments before it is added. The
 * transaction runs by idling the main looper, and Backend.waitFor covers the asynchronous loads
 * that follow.
 */
package com.veldania.souyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class SouYueRssFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
	}

	@Test
	public void anRssGroupShowsItsSourcesAsTabsAndTheFirstSourcesNews() throws Exception {
		Bundle args = new Bundle();
		args.putString("url", UrlConfig.HOST + "rssGroup");
		args.putInt("pos", 0);
		SouYueRssFragment group = new SouYueRssFragment();
		group.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commit();
		// commit() only schedules the transaction. Idling the main looper runs it, so the
		// fragment's views exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		final CustomViewPager pager = (CustomViewPager) host.findViewById(R.id.contentView_page);
		// The adapter can still be null just after the fragment attaches, hence the null check
		// before reading the count.
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// The indicator's first child is the strip that holds one TextView per tab, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.innerTabPageIndicator)).getChildAt(0);
		assertEquals("Tech Daily", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Market Watch", ((TextView) tabs.getChildAt(1)).getText().toString());

		final ListView list = ((PullToRefreshListView) pager.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		// One data row is expected, and getItemAtPosition(1) reads that row past the list header
		// at position 0.
		Backend.waitFor(() -> SouYueNewsFragmentTest.rows(list) == 1);
		assertEquals("Tech Daily 早报", ((com.veldania.souyue.module.SearchResultItem) list.getItemAtPosition(1)).title());
	}
}

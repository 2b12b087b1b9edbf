/*
 * Drives the launcher's news tab under Robolectric against the stub API and checks four things:
 * the channel pager, the ads shown above a channel's list, the channel manager's round trip, and
 * the retry after a channel fails to load. Each test opens the launcher through openNews and then
 * waits with Backend.waitFor until asynchronous replies have filled the views. Only then does it
 * assert. The stub's canned replies fix the numbers checked here: two channels, two rows per
 * channel list and two ads. Other fragment tests in this package also use rows.
 */
package com.veldania.souyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.ChannelMangerActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.stub.ApiStubServer;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class SouYueNewsFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
		// Every test runs with user 11 signed in under this token before any screen is built.
		Backend.signIn(11, "tok-alice", "sig");
	}

	/** The launcher's news tab, clicked. */
	static MainActivity openNews() {
		// setup() takes the launcher through create, start and resume, and visible() attaches its
		// window so that views get laid out and clicks reach them.
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Backend.tab(launcher, R.string.tab_news);
		return launcher;
	}

	/**
	 * Counts data rows only, by reading the adapter that the HeaderViewListAdapter wraps, so
	 * header and footer views are left out. Returns 0 while no adapter is set, so it can be polled
	 * before loading ends. A list whose adapter is of another kind makes the cast throw.
	 */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void theNewsTabListsEachChannelsNewsUnderItsAds() throws Exception {
		MainActivity launcher = openNews();
		final ViewPager pager = (ViewPager) launcher.findViewById(R.id.pager);
		// getAdapter() is called without a null check, so the pager must have its adapter as soon
		// as the tab opens. The wait is only for the channel count to reach 2.
		Backend.waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals("要闻", pager.getAdapter().getPageTitle(0));
		assertEquals("财经", pager.getAdapter().getPageTitle(1));

		// findViewById on the pager returns the first matching list in its view tree, which is the
		// one checked here.
		final ListView list = ((PullToRefreshListView) pager.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		Backend.waitFor(() -> rows(list) == 2);
		ViewGroup flipper = (ViewGroup) pager.findViewById(R.id.home_ad_flipper);
		assertEquals(2, flipper.getChildCount());
		// The ads' container, the flipper's parent, must itself be shown, not just the flipper
		// inside it.
		assertEquals(View.VISIBLE, ((View) flipper.getParent()).getVisibility());

		// The position and id passed are 1, which lands on a news row past the list's header. The
		// resulting start must be the readability screen.
		list.performItemClick(null, 1, 1);
		assertEquals("com.veldania.souyue.activity.ReadabilityActivity",
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyChannelListIsNotAskedForAgain() throws Exception {
		ApiStubServer.empty("channels");
		MainActivity launcher = openNews();
		final View loading = ((View) launcher.findViewById(R.id.pager).getParent()).findViewById(R.id.ll_data_loading);
		Backend.waitFor(() -> loading.getVisibility() == View.GONE);
		ApiStubServer.failNext("HOMP_PAGE_URL", 500); // only a further request would show this failure
		// Idles the main looper 25 times with 20 ms sleeps, about half a second. This gives any
		// repeated channel request time to run into the failure set above. The loading view must
		// still be GONE afterwards.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void theChannelManagersAnswerTurnsBackToTheFirstChannel() throws Exception {
		MainActivity launcher = openNews();
		final ViewPager pager = (ViewPager) launcher.findViewById(R.id.pager);
		Backend.waitFor(() -> pager.getAdapter().getCount() == 2);
		// Moves off the first channel, so that the later check on page 0 shows that the manager's
		// answer changed the page.
		pager.setCurrentItem(1);

		launcher.findViewById(R.id.manager_btn_edit).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(ChannelMangerActivity.class.getName(), asked.intent.getComponent().getClassName());
		ChannelMangerActivity manager = Robolectric.buildActivity(ChannelMangerActivity.class, asked.intent).setup().get();
		// The manager's channel list is the first child of feeds_host_content.
		final ListView channels = (ListView) ((ViewGroup) manager.findViewById(R.id.feeds_host_content)).getChildAt(0);
		Backend.waitFor(() -> channels.getAdapter().getCount() == 2);
		// finish() without setResult leaves the default cancelled result. Handing that back to the
		// launcher is enough to turn the pager to page 0.
		manager.finish();

		shadowOf(launcher).receiveResult(asked.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void aChannelThatFailsToLoadShowsTheNetErrorAndLoadsOnATap() throws Exception {
		// Only the first searchResult request fails, so the retry after the tap gets the normal
		// two rows.
		ApiStubServer.failNext("searchResult", 500);
		MainActivity launcher = openNews();
		final ViewPager pager = (ViewPager) launcher.findViewById(R.id.pager);
		Backend.waitFor(() -> pager.getAdapter().getCount() == 2);
		final TextView state = (TextView) pager.findViewById(R.id.loading_view_text);
		Backend.waitFor(() -> launcher.getString(R.string.loading_view_net_error).equals(state.getText().toString()));

		((View) state.getParent().getParent()).performClick();
		final ListView list = ((PullToRefreshListView) pager.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		Backend.waitFor(() -> rows(list) == 2);
	}
}

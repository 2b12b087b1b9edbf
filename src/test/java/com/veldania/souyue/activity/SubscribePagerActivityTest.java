/*
 * Robolectric tests of the path from MySubscribeListActivity's list into SubscribePagerActivity,
 * whose outer ViewPager holds one page per subscription. page() gets the fragment of the current
 * page; swipe() sends a down, a move and an up across a view and then idles the main looper. The
 * first test checks that a swipe on an inner pager that is already at its edge moves the outer
 * pager to the neighbouring page. The second checks that a failed list load is requested again
 * when the loading view is tapped.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.fragment.SouYueNewsFragmentTest;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribePagerActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
	}

	/** The page the screen shows. */
	private static Fragment page(ViewPager pager) {
		// The test reaches the shown fragment by asking the adapter to instantiate the current
		// item; the cast assumes the adapter returns a Fragment.
		return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	/** A finger's swipe across a page's pager from x to x. */
	private static void swipe(View pager, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// The three events share one down time and are 20 ms apart, with the move at the midpoint
		// and y fixed at 100; when from is greater than to, the swipe goes left, towards the next
		// page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSubscriptionOpensItsPageAndASwipePastAPagesTabsShowsThePageBeside() throws Exception {
		MySubscribeListActivity mine = Robolectric.buildActivity(MySubscribeListActivity.class).setup().get();
		final ListView rows = (ListView) mine.findViewById(R.id.me_list);
		// Four rows are expected, and clicking position 2 opens the pager at item 2.
		Backend.waitFor(() -> rows.getCount() == 4);
		rows.performItemClick(null, 2, 2);
		SubscribePagerActivity screen = Robolectric.buildActivity(SubscribePagerActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.subscribe_pager);
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
		final CustomViewPager sources = (CustomViewPager) page(pager).getView().findViewById(R.id.contentView_page);
		Backend.waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getCount() == 2);

		// The sources pager is on its last item (1 of 2), so it cannot scroll further left and the
		// leftward swipe moves the outer pager from 2 to 3.
		sources.setCurrentItem(1);
		swipe(sources, 300, 50);
		assertEquals(3, pager.getCurrentItem());
		final CustomViewPager tabs = (CustomViewPager) page(pager).getView().findViewById(R.id.multi_innerViewpager);
		Backend.waitFor(() -> tabs.getAdapter() != null);
		// On page 3 the tabs pager starts at its first item, so a rightward swipe on it takes the
		// outer pager back to 2.
		swipe(tabs, 50, 300);
		assertEquals(2, pager.getCurrentItem());

		// With sources back at item 0, a rightward swipe moves the outer pager from 2 to 1.
		sources.setCurrentItem(0);
		swipe(sources, 50, 300);
		assertEquals(1, pager.getCurrentItem());
		final ListView news = ((PullToRefreshListView) page(pager).getView().findViewById(R.id.subscription_list)).getRefreshableView();
		// Page 1 is expected to hold one news row, which is read at list position 1 rather than 0.
		Backend.waitFor(() -> SouYueNewsFragmentTest.rows(news) == 1);
		assertEquals("股市周报", ((SearchResultItem) news.getItemAtPosition(1)).title());
	}

	@Test
	public void aFailedListIsAskedAgainWhenTheRetryIsTapped() throws Exception {
		// failNext makes the first subscribeGroupList call answer with HTTP 500, so the loading
		// view shows the network error text; tapping it asks again, and this time the list fills
		// with 4 rows.
		ApiStubServer.failNext("subscribeGroupList", 500);
		final MySubscribeListActivity mine = Robolectric.buildActivity(MySubscribeListActivity.class).setup().get();
		final View loading = mine.findViewById(R.id.ll_data_loading);
		final TextView text = (TextView) loading.findViewById(R.id.loading_view_text);
		Backend.waitFor(() -> mine.getString(R.string.loading_view_net_error).equals(text.getText().toString()));
		loading.performClick();
		final ListView rows = (ListView) mine.findViewById(R.id.me_list);
		Backend.waitFor(() -> rows.getCount() == 4);
	}
}

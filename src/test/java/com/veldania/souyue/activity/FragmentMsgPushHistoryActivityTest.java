/*
 * Tests the push-history screen's two tabs, system pushes and pushes from other users, for seed
 * user 11. Each tab is a pager page whose fragment holds a list. titles waits for that list to
 * fill and joins the row titles with semicolons, so a whole page compares as one string.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;

@RunWith(RobolectricTestRunner.class)
public class FragmentMsgPushHistoryActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	private static ListView list(FragmentMsgPushHistoryActivity screen, int page) {
		// FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>. A
		// page not yet created, or one without a view, yields null, which the wait treats as not
		// ready.
		Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.me_list);
	}

	/** The titles of the page's pushes, once they have come. */
	private static String titles(final FragmentMsgPushHistoryActivity screen, final int page) throws Exception {
		Backend.waitFor(() -> list(screen, page) != null && list(screen, page).getCount() > 0);
		ListView list = list(screen, page);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built from the adapter, so every item is read, including ones not laid out
			// on screen.
			View row = list.getAdapter().getView(i, null, list);
			titles.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void theTabsShowTheSystemsPushesAndThoseOfOtherUsers() throws Exception {
		// visible() attaches the window, so the pager lays out and creates its page fragments.
		FragmentMsgPushHistoryActivity screen = Robolectric.buildActivity(FragmentMsgPushHistoryActivity.class).setup().visible().get();
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.indicator);
		assertEquals("系统推送", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("好友推送", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("股市收盘播报;Android 新版本发布;", titles(screen, 0));

		// Clicking the second tab moves the pager to page 1, whose fragment then loads its own
		// list.
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("Tech Daily 本周精选;", titles(screen, 1));
	}
}

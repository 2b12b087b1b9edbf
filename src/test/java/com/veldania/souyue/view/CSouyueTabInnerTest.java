/*
 * Runs MainActivity's home tab as signed-in user 11. openHome builds the launcher and waits until
 * the pull-to-refresh list holds the expected number of rows in its wrapped adapter. row maps a
 * list position to its on-screen child, and click performs an item click and returns the intent it
 * started. The tests check that each row opens the screen its category calls for, that read marks
 * and removed rows persist in DatabaseHelper across a restart, and that the list falls back to the
 * cache on a server error.
 */
package com.veldania.souyue.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.db.DatabaseHelper;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class CSouyueTabInnerTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
	}

	/**
	 * The launcher, whose first page is the home tab, once the first ball's list has come: its
	 * rows, then the refresh marker a refresh of the recommended ball adds after new rows.
	 */
	static ListView openHome(MainActivity[] launcher, int rows) throws InterruptedException {
		// The launcher is handed back through the array so callers get both the activity and its
		// list.
		launcher[0] = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		final MainActivity home = launcher[0];
		// The list view and its adapter arrive asynchronously, so both are awaited. The row count
		// is taken from the wrapped adapter, which leaves out header views.
		Backend.waitFor(() -> home.findViewById(R.id.pull_to_refresh_list) != null);
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		Backend.waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows);
		return list;
	}

	/** The row view at a list position (the rows after the header and the refresh marker). */
	static View row(ListView list, int position) {
		// getChildAt uses the offset from the first visible position, so it finds only rows on
		// screen and returns null for others.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static Intent click(MainActivity launcher, ListView list, int position) {
		// No view is passed; the position also serves as the id.
		list.performItemClick(null, position, position);
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void theHomeListOpensEachRowAsItsCategorySays() throws Exception {
		MainActivity[] launcher = new MainActivity[1];
		ListView list = openHome(launcher, 6);

		Intent intent = click(launcher[0], list, 5);
		assertEquals("com.veldania.souyue.activity.ReadabilityActivity", intent.getComponent().getClassName());
		assertEquals("Android 新版本发布", ((SearchResultItem) intent.getSerializableExtra("searchResultItem")).title());
		assertEquals("com.veldania.souyue.circle.activity.DetailActivity0001", click(launcher[0], list, 4).getComponent().getClassName());
		intent = click(launcher[0], list, 3);
		assertEquals(SRPActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("股票", intent.getStringExtra("keyword"));
		intent = click(launcher[0], list, 2);
		assertEquals(SpecialTopicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("旅游", intent.getStringExtra("title"));

		row(list, 1).findViewById(R.id.home_item_source).performClick();
		intent = shadowOf(launcher[0]).getNextStartedActivity();
		assertEquals(YaoWenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("财经", intent.getStringExtra("interest_name"));

		// Four rows were opened by item clicks, so four are marked read for user 11. The source
		// click on row 1 opens YaoWenActivity without marking the row read, as the loop after the
		// restart confirms.
		Backend.waitFor(() -> DatabaseHelper.getInstance().queryUserHomeItems("11").values().stream()
				.filter(u -> "1".equals(u.getRead())).count() == 4);
		ListView again = openHome(new MainActivity[1], 5); // a restart: the opened rows stay read
		for (int i = 1; i <= 5; i++) {
			assertEquals(i > 1, ((SearchResultItem) again.getItemAtPosition(i)).hasRead());
		}
	}

	@Test
	public void theHomeListComesFromTheCacheWhenTheServerIsDown() throws Exception {
		openHome(new MainActivity[1], 6);
		// With the ball list request failing, the reopened home must show the cached rows.
		ApiStubServer.failNext("getHomeBallContentList", 500);
		ListView again = openHome(new MainActivity[1], 5);
		assertEquals("财经频道：本周市场回顾", ((SearchResultItem) again.getItemAtPosition(1)).title());
	}

	@Test
	public void aRowTheUserDoesNotWantIsReportedAndLeftOut() throws Exception {
		MainActivity[] launcher = new MainActivity[1];
		ListView list = openHome(launcher, 6);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the "N new" banner goes
		row(list, 1).findViewById(R.id.home_item_uninterest).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Clicking the popup's content confirms the removal: the row's URL is reported and it is
		// dropped from the stored rows.
		popup.getContentView().performClick();
		Backend.waitFor(() -> ApiStubServer.data().getAsJsonArray("uninterested").size() == 1);
		JsonElement reported = ApiStubServer.data().getAsJsonArray("uninterested").get(0);
		assertTrue(reported.getAsJsonObject().get("url").getAsString().endsWith("article/503"));
		// The stored rows for user 11 fall to four, and a restart shows four rows.
		Backend.waitFor(() -> DatabaseHelper.getInstance().queryUserHomeItems("11").size() == 4);
		openHome(new MainActivity[1], 4); // a restart: the row stays out
	}
}

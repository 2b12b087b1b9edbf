/*
 * Tests the plaza list screens built on PlazaBaseActivity, with the local database cleared before
 * each test. open() builds a screen and waits until its adapter has any item, and title() reads an
 * item's title. The self-created list loads ten words plus a footer and opens a word in
 * ReadabilityActivity, greying its row. It loads a last page of one word once the footer shows,
 * and after a refresh marks the opened word as read. A failed next page shows "加载失败" in the
 * footer, and tapping the footer loads it again. The share, comment and praise lists each show
 * their own first entries.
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
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.module.PlazaBase;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class PlazaListActivitiesTest {

	@Before
	public void setUp() {
		Backend.start();
		// Clearing the database removes read marks left by earlier tests, so only the word opened
		// here comes back with hasRead set.
		LocalDbManager.clearAll();
	}

	private static <T extends PlazaBaseActivity> T open(Class<T> screen) throws InterruptedException {
		final T activity = Robolectric.buildActivity(screen).setup().get();
		Backend.waitFor(() -> activity.adapter.getCount() > 0);
		return activity;
	}

	private static String title(PlazaBaseActivity screen, int index) {
		return ((PlazaBase) screen.adapter.getItem(index)).title;
	}

	@Test
	public void selfCreatedWordsPageRefreshAndOpenAsRead() throws Exception {
		final PlazaSelfCreateActivity screen = open(PlazaSelfCreateActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.plaza_selfcreate_list);
		ListView list = pull.getRefreshableView();
		// The adapter counts the footer as an item, so ten words give 11.
		assertEquals(11, screen.adapter.getCount()); // ten words and the footer
		assertEquals("码农日常", title(screen, 0));

		View row = list.getChildAt(1);
		// Position 1 is the first word after the pull-to-refresh header, so this opens item 0,
		// "码农日常".
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.veldania.souyue.activity.ReadabilityActivity", open.getComponent().getClassName());
		SearchResultItem item = (SearchResultItem) open.getSerializableExtra("searchResultItem");
		assertEquals("码农日常", item.keyword());
		assertEquals("srp-ugc-951", item.srpId());
		// The opened row's title is expected to be grey (0xff8d8d8d) as soon as it is opened.
		assertEquals(0xff8d8d8d, ((TextView) row.findViewById(R.id.plaza_item_title)).getCurrentTextColor());
		Backend.signIn(11, "tok-alice", "sig"); // the word's page: its text, counts and favourite
		final ReadabilityActivity page = Robolectric.buildActivity(ReadabilityActivity.class, open).setup().visible().get();
		// The page must have both its counts and text containing the word before the favourite
		// button is checked.
		Backend.waitFor(() -> page.getCurrentFragment().newsCount != null && ReadabilityActivityTest.page(page.getCurrentFragment()).contains("码农日常"));
		assertTrue(page.findViewById(R.id.ib_read_collect).isEnabled());

		// With the pull-to-refresh header the list count is 12: header, ten words and the footer.
		// Count - 2 is therefore position 10, the tenth word, with the footer just after it.
		list.setSelection(list.getCount() - 2); // the last word: the footer comes on screen
		// The second page adds one word, taking the adapter to 12 items, and hasMore turns false.
		Backend.waitFor(() -> screen.adapter.getCount() == 12 && !screen.adapter.hasMore);
		assertEquals("躺平", title(screen, 11));

		// A refresh reloads only page one, so the count drops back to 11, and the word opened
		// above comes back flagged as read.
		pull.setRefreshing(); // the word's page recorded what it showed
		Backend.waitFor(() -> screen.adapter.getCount() == 11);
		assertTrue(((PlazaBase) screen.adapter.getItem(0)).hasRead);
		assertFalse(((PlazaBase) screen.adapter.getItem(1)).hasRead);
	}

	@Test
	public void aFailedNextPageShowsInTheFooterAndATapLoadsItAgain() throws Exception {
		final PlazaSelfCreateActivity screen = open(PlazaSelfCreateActivity.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plaza_selfcreate_list)).getRefreshableView();
		// The next getPlaza_self_create call answers 500, so the page load sets the adapter's
		// loadFailed flag. The footer is then the list's last child.
		ApiStubServer.failNext("getPlaza_self_create", 500);
		list.setSelection(list.getCount() - 2); // the last word: the footer comes on screen
		Backend.waitFor(() -> screen.adapter.loadFailed);
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals("加载失败", ((TextView) footer.findViewById(R.id.foot_text)).getText().toString());
		footer.performClick();
		// Tapping the footer retries the failed page, which brings the count to 12.
		Backend.waitFor(() -> screen.adapter.getCount() == 12);
	}

	@Test
	public void theShareCommentAndPraiseListsShowTheirOwnEntries() throws Exception {
		assertEquals("股市周报", title(open(PlazaHotShareActivity.class), 0));
		PlazaTucaoActivity tucao = open(PlazaTucaoActivity.class);
		assertEquals("Android 新版本发布", title(tucao, 0));
		assertEquals("期待更新！", ((TextView) tucao.adapter.getView(0, null, null).findViewById(R.id.plaza_item_text)).getText().toString());
		// The praise list's first row is expected to show "Bob" in its text field.
		assertEquals("Bob", ((TextView) open(PlazaPraiseActivity.class).adapter.getView(0, null, null)
				.findViewById(R.id.plaza_item_text)).getText().toString());
	}
}

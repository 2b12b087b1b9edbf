/*
 * Robolectric tests of DetailActivity0001, the circle post detail screen, reached as in the app.
 * open() shows MainActivity, waits for six rows, taps the circle row at position 4 and keeps the
 * intent it starts; start() reuses that intent to build a fresh screen. Page loads are driven by
 * calling the WebView's client directly, dialogs are accepted with confirm(), and server effects
 * are checked in ApiStubServer's data through post() and count(). The tests cover font size and
 * brightness, the joint page-and-comment list with paging, comment actions, the post menu, load
 * errors, leaving a circle and the circle picker.
 */
package com.veldania.souyue.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.BrightnessUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The circle post detail screen, opened from the home list's circle row: its page, comments,
 * post actions, load error and the picker of circles.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivity0001Test {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	/** Opens the home tab, taps its circle row and starts the screen with the intent it sent. */
	private Intent intent;

	private DetailActivity0001 open() throws Exception {
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Backend.waitFor(() -> home.findViewById(R.id.pull_to_refresh_list) != null);
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		// The wrapped adapter's count leaves out header and footer views; all six rows must be
		// present before the row at position 4 can be tapped.
		Backend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 6);
		list.performItemClick(null, 4, 4);
		// The detail screen is started for a result, so its intent comes from
		// getNextStartedActivityForResult; keeping it in the field lets start() rebuild the screen
		// later.
		intent = shadowOf(home).getNextStartedActivityForResult().intent;
		return start();
	}

	private DetailActivity0001 start() throws Exception {
		final DetailActivity0001 a = Robolectric.buildActivity(DetailActivity0001.class, intent).setup().visible().get();
		// A fresh screen is ready once its first comment has loaded; the post starts with one
		// comment.
		Backend.waitFor(() -> a.commentAdapter.getCount() == 1);
		return a;
	}

	private static WebViewClient client(DetailActivity0001 a) {
		// The client is taken from the shadow so the tests can call onPageFinished and
		// onReceivedError themselves.
		return shadowOf(a.webView).getWebViewClient();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static com.google.gson.JsonObject post() {
		return ApiStubServer.data().getAsJsonArray("posts").get(0).getAsJsonObject();
	}

	private static int count(String list) {
		// A list the data does not hold yet counts as 0, so the first favourite, report or
		// membership can be compared with a starting count.
		return ApiStubServer.data().has(list) ? ApiStubServer.data().getAsJsonArray(list).size() : 0;
	}

	@Test
	public void thePostPageLoadsWithItsFontSizeAndBrightness() throws Exception {
		DetailActivity0001 a = open();
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("article/502"));
		// Finishing the page shows the WebView, hides the loading layout and enables the action
		// button.
		client(a).onPageFinished(a.webView, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		assertEquals(View.GONE, a.loadingView.layout.getVisibility());
		assertTrue(a.actionView.isEnabled());

		a.actionView.performClick();
		a.managePopup.findViewById(R.id.circle_menu_font_big).performClick();
		// The large-font choice stores size 20 and pushes it into the page through a javascript:
		// URL.
		assertEquals(20f, PreferenceUtils.getTextSize(a), 0f);
		assertEquals("javascript:changeFontSize(20)", shadowOf(a.webView).getLastLoadedUrl());
		((SeekBar) a.managePopup.findViewById(R.id.circle_menu_brightness)).setProgress(4);
		// Seek bar progress 4 gives brightness 10, which the window receives as 10/255, about
		// 0.039.
		assertEquals(10, BrightnessUtils.getBrightness(a));
		assertEquals(10 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);

		// A second screen built from the same intent restores the selected font button and the
		// window brightness from the stored values.
		DetailActivity0001 again = start();
		assertTrue(again.managePopup.findViewById(R.id.circle_menu_font_big).isSelected());
		assertEquals(10 / 255f, again.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	private static void layOut(DetailActivity0001 a) {
		// Measures and lays out the decor view at exactly 480×800, because the ListView creates
		// its child views only during layout.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	@Test
	public void thePageAndItsCommentsScrollAsOneListWhoseEndLoadsTheNextPage() throws Exception {
		final DetailActivity0001 a = open();
		// Sends comments 2 through 25 and waits on the count text after each one, so every send
		// completes in order; with the original comment that makes 25 in all.
		for (int i = 2; i <= 25; i++) {
			final String count = String.valueOf(i);
			((TextView) a.findViewById(R.id.circle_detail_input_text)).setText("第" + i + "条");
			a.findViewById(R.id.circle_detail_send).performClick();
			Backend.waitFor(() -> count.equals(a.commentCountText.getText().toString()));
		}
		// Only one page of 20 comments is loaded, although 25 exist.
		assertEquals(20, a.commentAdapter.getCount());
		client(a).onPageFinished(a.webView, shadowOf(a.webView).getLastLoadedUrl());
		// With a 700 px page on an 800 px screen, the list's first child is the page's content
		// layout, which shows the page is a row of the same list as the comments.
		a.webView.setMinimumHeight(700); // a page taller than the screen
		layOut(a);
		assertEquals(a.contentLayout, a.listView.getChildAt(0));

		// Selecting the last row, laying out and reporting an idle scroll state requests the next
		// page, which takes the adapter from 20 to 25.
		a.listView.setSelection(a.listView.getCount() - 1);
		layOut(a);
		shadowOf(a.listView).getOnScrollListener().onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.waitFor(() -> a.commentAdapter.getCount() == 25);
		a.listView.setSelection(a.listView.getCount() - 1);
		layOut(a);
		View last = a.listView.getChildAt(a.listView.getChildCount() - 1);
		// After scrolling to the new end, the last visible row holds adapter item 24, the last
		// comment loaded.
		assertEquals(a.commentAdapter.getItem(24), a.listView.getItemAtPosition(a.listView.getPositionForView(last)));
	}

	@Test
	public void commentsLoadRefreshReplyDeleteAndLike() throws Exception {
		final DetailActivity0001 a = open();
		assertEquals("1", a.commentCountText.getText().toString());
		((TextView) a.findViewById(R.id.circle_detail_input_text)).setText("我也来");
		a.findViewById(R.id.circle_detail_send).performClick();
		Backend.waitFor(() -> a.commentAdapter.getCount() == 2);
		assertEquals("2", a.commentCountText.getText().toString());
		// The new comment may be first or second in the adapter, so its index is looked up rather
		// than assumed; the row text is the author's name, a full-width colon and the comment.
		int mine = "Alice：我也来".equals(a.commentAdapter.getItem(0).toString()) ? 0 : 1;
		assertEquals("Alice：我也来", a.commentAdapter.getItem(mine).toString());

		// A refresh reloads the comments and still finds two.
		a.findViewById(R.id.circle_detail_comment_refresh).performClick();
		Backend.waitFor(() -> a.commentAdapter.getCount() == 2);

		// The list position is mine + 1 because list position 0 is the page row, while the adapter
		// index is mine itself.
		a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, mine + 1, mine);
		// Confirming the delete lowers the count to 1 and leaves one postComments record in the
		// server data.
		confirm();
		Backend.waitFor(() -> "1".equals(a.commentCountText.getText().toString()));
		assertEquals(1, a.commentAdapter.getCount());
		assertEquals(1, count("postComments"));

		final Button like = (Button) a.findViewById(R.id.circle_detail_like);
		// Liking disables the button and changes its label to the liked text.
		like.performClick();
		Backend.waitFor(() -> !like.isEnabled());
		assertEquals(a.getString(R.string.circle_detail_liked), like.getText().toString());
	}

	@Test
	public void theMenuActsOnThePost() throws Exception {
		DetailActivity0001 a = open();
		// Favourites are counted first, so the check holds whatever the data starts with.
		int favorites = count("favorites");
		a.actionView.performClick();
		a.managePopup.findViewById(R.id.circle_menu_collect).performClick();
		Backend.waitFor(() -> count("favorites") == favorites + 1);
		a.managePopup.findViewById(R.id.circle_menu_report).performClick();
		Backend.waitFor(() -> count("reports") == 1);
		// Top and prime are tapped one after the other and checked together on the post record:
		// top only has to be present, and prime must be true.
		a.managePopup.findViewById(R.id.circle_menu_top).performClick();
		a.managePopup.findViewById(R.id.circle_menu_prime).performClick();
		Backend.waitFor(() -> post().has("top") && post().get("prime").getAsBoolean());

		// Sharing to a circle asks for confirmation first and then records one digest whose
		// interest_ids is "801".
		a.managePopup.findViewById(R.id.circle_menu_share_circle).performClick();
		confirm();
		Backend.waitFor(() -> count("digests") == 1);
		assertEquals("801", ApiStubServer.data().getAsJsonArray("digests").get(0).getAsJsonObject().get("interest_ids").getAsString());
		// Sharing to the web asks for confirmation and then starts ShareToSouyueFriendsDialog;
		// sharing to friends starts IMShareActivity with no dialog.
		a.managePopup.findViewById(R.id.circle_menu_share_web).performClick();
		confirm();
		assertEquals(ShareToSouyueFriendsDialog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.managePopup.findViewById(R.id.circle_menu_share_friends).performClick();
		assertEquals(IMShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoadErrorIsRetriedAndBackAsksBeforeDroppingAComment() throws Exception {
		DetailActivity0001 a = open();
		// An error of code -2 followed by onPageFinished shows the network error text and leaves
		// the WebView invisible, so a page that finishes after an error does not count as loaded.
		client(a).onReceivedError(a.webView, -2, "offline", "article/502");
		client(a).onPageFinished(a.webView, "article/502");
		TextView text = (TextView) a.loadingView.layout.findViewById(R.id.loading_view_text);
		assertEquals(a.getString(R.string.loading_view_net_error), text.getText().toString());
		assertEquals(View.INVISIBLE, a.webView.getVisibility());

		// Tapping the error layout loads the article URL again.
		a.loadingView.layout.performClick();
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("article/502"));
		client(a).onPageFinished(a.webView, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		// With the comments hidden and the WebView moved to about:blank, the comment refresh
		// button reloads the article instead of the comments.
		a.setCommentsShown(false);
		a.webView.loadUrl("about:blank");
		a.findViewById(R.id.circle_detail_comment_refresh).performClick();
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("article/502"));

		((TextView) a.findViewById(R.id.circle_detail_input_text)).setText("未发送");
		// Back with unsent text asks first; the screen finishes only after the positive button is
		// clicked.
		a.onBackPressed();
		assertTrue(!a.isFinishing());
		confirm();
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingTheCircleTakesTheUserOutOfIt() throws Exception {
		DetailActivity0001 a = open();
		// Joins circle 801 with Alice's token through circleRequest, so there is one membership to
		// remove.
		java.util.Map<String, Object> join = new java.util.HashMap<String, Object>();
		join.put("token", "tok-alice");
		join.put("interest_ids", "801");
		a.circleRequest.addInterest(join);
		Backend.waitFor(() -> count("circleMembers") == 1);
		// ClearInterestListener's positive click is called directly with an unused dialog, in
		// place of the confirmation the screen would show.
		new ClearInterestListener(a).onClick(new AlertDialog.Builder(a).create(), DialogInterface.BUTTON_POSITIVE);
		Backend.waitFor(() -> count("circleMembers") == 0);
	}

	private static android.widget.GridView grid(android.view.ViewGroup pager) {
		// The pager's first page is a container whose first child is the grid of circles.
		return (android.widget.GridView) ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void thePickerShowsNineCirclesAPageAndPicksOne() throws Exception {
		// recreate() rebuilds the picker once, so the assertions run against the recreated screen.
		final SelectCircleActivity picker = Robolectric.buildActivity(SelectCircleActivity.class).setup().visible().recreate().get();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) picker.findViewById(R.id.circle_select_pager);
		// Two pages are expected, with nine circles on the first.
		Backend.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0
				&& grid(pager).getAdapter().getCount() == 9);
		android.widget.GridView grid = grid(pager);
		// The grid is laid out at 480×800 so its cells exist as children; cell 2 is the third
		// circle.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		View cell = grid.getChildAt(2);
		assertEquals("摄影圈", ((TextView) cell.findViewById(R.id.tv_select_circle_name)).getText().toString());
		// Tapping that cell's icon selects circle 803; done joins it, and the join is recorded as
		// the first circleMembers entry.
		cell.findViewById(R.id.lf_select_circle_icon).performClick();
		assertTrue(picker.isCircleSelected("803"));

		picker.findViewById(R.id.circle_select_done).performClick();
		Backend.waitFor(picker::isFinishing);
		assertEquals(803, ApiStubServer.data().getAsJsonArray("circleMembers").get(0).getAsJsonObject().get("interest_id").getAsInt());
	}
}

/*
 * Drives the shop home screen through a running test backend and the seeded shop 5001 in 北京.
 * openShop goes through the mall and the search-result launcher, then waits for the shop's
 * address, which signals that its details are loaded. lastReview waits until the wrapped review
 * adapter holds the expected count and then reads the row after the header. The tests cover the
 * shop header, switching between review tabs, paging in more reviews by swiping to the end, and a
 * subscription that stays in place on a later visit.
 */
package com.veldania.souyue.ent.activity;

import static com.veldania.souyue.ent.activity.MallScreens.started;
import static com.veldania.souyue.ent.activity.MallScreens.text;
import static com.veldania.souyue.ent.activity.MallScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.ui.EntUiHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonShopHomeFragmentTest {

	@Before
	public void setUp() {
		// Each test starts the backend afresh, so reviews and subscriptions posted by one test do
		// not reach the next.
		Backend.start();
	}

	/** The seed's shop 5001 in 北京, opened as a search result opens it, its details loaded. */
	private static CommonShopMainActivity openShop() throws Exception {
		// The mall screen is the host that the search result is launched from, so started(host,
		// ...) can pick up the intent it fired.
		Activity host = MallScreens.openMall();
		SearchParam param = new SearchParam();
		param.setCity("北京");
		param.setSid(5001);
		param.setName("示例餐厅");
		EntUiHelper.showSearchResult(host, param);
		final CommonShopMainActivity shop = Robolectric.buildActivity(CommonShopMainActivity.class,
				started(host, CommonShopMainActivity.class)).setup().get();
		// The address is only filled in after the shop details arrive, so waiting on it keeps the
		// later asserts from reading an empty screen.
		Backend.waitFor(() -> "北京市西城区前门大街10号".equals(text(shop, R.id.ent_address)));
		return shop;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The texts of the last review row of a list (after its header), once count reviews have come. */
	private static String lastReview(final ListView list, final int count) throws Exception {
		// The count is taken from the wrapped adapter, so the header row is not included.
		Backend.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
		// With one header row in front, position count is the last review: for count 1, position 1
		// is the first and only review.
		return texts(list.getAdapter().getView(count, null, list)).toString();
	}

	@Test
	public void theShopHomeShowsTheShopAndItsReviewsOneTypeATab() throws Exception {
		CommonShopMainActivity shop = openShop();
		assertEquals("示例餐厅", text(shop, R.id.main_head_title));
		assertEquals("010-63001001", text(shop, R.id.ent_tel));
		assertEquals("2", text(shop, R.id.etn_chain));
		// The seed gives the shop one review of each kind, so each counter reads 1.
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(shop, R.id.text_comment_good), text(shop, R.id.text_comment_bad)));
		assertEquals(Arrays.asList("(1)", "(1)", "(1)"), Arrays.asList(text(shop, R.id.btn_comment_good),
				text(shop, R.id.btn_comment_medium), text(shop, R.id.btn_comment_bad)));
		assertEquals("烤鸭", text(shop, R.id.etn_recommend_keyword_1));

		ListView good = list(shop, R.id.listView_good);
		assertTrue(lastReview(good, 1).contains("烤鸭很地道。"));
		// One seeded good review fits on a page, so no load-more footer is added.
		assertEquals(0, good.getFooterViewsCount());

		// Switching to the bad tab hides the good list and shows the bad list in its place.
		shop.findViewById(R.id.layout_comment_bad).performClick();
		assertEquals(View.GONE, good.getVisibility());
		assertTrue(lastReview(list(shop, R.id.listView_bad), 1).contains("第二次去服务变差了。"));
		assertEquals(View.VISIBLE, list(shop, R.id.listView_bad).getVisibility());
	}

	@Test
	public void moreReviewsComeAPageAtATimeAsTheListIsSwipedToItsEnd() throws Exception {
		final AtomicInteger posted = new AtomicInteger();
		// Ten users, 100 to 109, each post a five-star review; with the seeded good review that
		// makes 11 good reviews, one more than the first page shows.
		for (int user = 100; user < 110; user++) {
			Map<String, Object> review = new HashMap<String, Object>();
			review.put("mall_id", 5001);
			review.put("city", "北京");
			review.put("sy_user_id", user);
			review.put("score_level", 5);
			review.put("content", "第" + user + "位食客：好吃。");
			EntApi.sendRequestWithParams("comment.postComment", review, new ResponseCallback() {
				@Override
				public void onSuccess(JSONObject response) {
					posted.incrementAndGet();
				}
			});
		}
		// Every post must be confirmed before the shop opens, or the first page could be shorter
		// than ten rows.
		Backend.waitFor(() -> posted.get() == 10);
		ListView good = list(openShop(), R.id.listView_good);
		lastReview(good, 10);
		// A full first page of ten leaves the footer in place, which marks that more reviews can
		// be loaded.
		assertEquals(1, good.getFooterViewsCount());
		// The test swipes at most five times and stops as soon as the footer is gone; after each
		// swipe the main looper idles for a second so the next page can arrive.
		for (int i = 0; i < 5 && good.getFooterViewsCount() > 0; i++) {
			swipeUp(good);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The eleventh row is the seeded review, which lands on the second page after the ten new
		// ones.
		assertTrue(lastReview(good, 11).contains("烤鸭很地道。"));
		assertEquals(0, good.getFooterViewsCount());
	}

	/**
	 * Builds a drag from y=400 up to y=0: a down event, 20 moves 20 px apart at t+20 to t+400 ms,
	 * and an up event at t+1000. Dragging the finger upward scrolls the list toward its end.
	 */
	private static void swipeUp(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		for (int y = 380; y >= 0; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 0, 0));
	}

	@Test
	public void subscribingHidesTheButtonThereAndOnTheNextVisit() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		final CommonShopMainActivity shop = openShop();
		// The subscribe button appears only after the shop is known not to be subscribed for this
		// signed-in user.
		Backend.waitFor(() -> shop.findViewById(R.id.btn_subscribe).getVisibility() == View.VISIBLE);
		shop.findViewById(R.id.btn_subscribe).performClick();
		Backend.waitFor(() -> shop.getString(R.string.ent_subscribe_tip).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, shop.findViewById(R.id.btn_subscribe).getVisibility());

		// The static flag is forced back to true, so the wait below can only pass once the second
		// screen has run its own check and cleared the flag.
		CommonShopHomeFragment.notSubscribed = true;
		CommonShopMainActivity again = openShop();
		Backend.waitFor(() -> !CommonShopHomeFragment.notSubscribed);
		// The subscription was kept on the backend, so the new screen hides the button too.
		assertEquals(View.GONE, again.findViewById(R.id.btn_subscribe).getVisibility());
	}
}

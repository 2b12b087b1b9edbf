/*
 * Tests the cash-coupon list's paging, its empty note and its retry after a failure, against the
 * stub server. open waits for the loading panel to hide. Paging progress is read through the
 * screen's private loading and hasMore fields by reflection, because the row count alone cannot
 * show that an empty next page was asked for and answered.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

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
import com.veldania.souyue.ent.activity.GoodsDetails;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class CashCouponListActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** A paging flag of the screen (loading, hasMore). */
	private static boolean flag(CashCouponListActivity screen, String name) {
		try {
			// getDeclaredField finds only fields declared on CashCouponListActivity itself; a
			// missing field becomes an AssertionError that fails the test.
			Field field = CashCouponListActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.getBoolean(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static CashCouponListActivity open() throws Exception {
		final CashCouponListActivity screen = Robolectric.buildActivity(CashCouponListActivity.class).setup().visible().get();
		Backend.waitFor(() -> screen.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		return screen;
	}

	@Test
	public void theCouponsComeTenAPageAndARowOpensItsCoupon() throws Exception {
		final CashCouponListActivity screen = open();
		final ListView list = (ListView) screen.findViewById(R.id.cash_coupon_list);
		// The seed data fills the first page with ten coupons.
		assertEquals(10, list.getCount());
		// The last row in view asks for the next page, which is empty: the ten stay, with no
		// "no coupon" note over them.
		list.setSelection(9);
		// The wait ends once no page request is in flight and hasMore is false, so the empty page
		// has been handled.
		Backend.waitFor(() -> !flag(screen, "loading") && !flag(screen, "hasMore"));
		assertEquals(10, list.getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_no_coupon).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent coupon = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetails.class.getName(), coupon.getComponent().getClassName());
		// The first row's coupon id, 3301, reaches GoodsDetails as coupon_id.
		assertEquals(3301, coupon.getLongExtra("coupon_id", 0));
	}

	@Test
	public void noCouponsShowTheNoteAndAFailureOffersARetry() throws Exception {
		// The first list request fails with HTTP 500, which turns the loading text into the retry
		// prompt. The no-coupon note stays hidden because no list has loaded.
		ApiStubServer.failNext("cashCoup.getCashCoupList", 500);
		final CashCouponListActivity screen = Robolectric.buildActivity(CashCouponListActivity.class).setup().get();
		final View loading = screen.findViewById(R.id.ll_data_loading);
		Backend.waitFor(() -> "加载失败，点击重试".equals(((TextView) screen.findViewById(R.id.loading_view_text)).getText().toString()));
		assertEquals(View.GONE, screen.findViewById(R.id.ll_no_coupon).getVisibility());

		// Emptying the coupons before tapping the loading panel makes the retry return none, which
		// hides the panel and shows the no-coupon note.
		ApiStubServer.empty("ent.cashCoupons");
		loading.performClick();
		Backend.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_coupon).getVisibility());
	}
}

/*
 * Tests the coupon list and coupon detail screens against the stub backend. couponList places
 * CouponListFragment.newInstance(type) into a bare FragmentActivity and waits until its loading
 * view exists and is hidden. A row click starts CouponDetailActivity with the coupon's id and
 * value as extras, and detail waits for that screen's own loading to end. The tests cover a user's
 * coupons with their usage records, and the empty states for a type with no coupons and for a
 * coupon never used.
 */
package com.veldania.souyue.ent.activity;

import static com.veldania.souyue.ent.activity.MallScreens.started;
import static com.veldania.souyue.ent.activity.MallScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.view.EntSideIndicator;

@RunWith(RobolectricTestRunner.class)
public class MallCouponTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** The coupons of type for the signed-in user, listed in a screen of their own. */
	private static FragmentActivity couponList(int type) throws Exception {
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, CouponListFragment.newInstance(type)).commit();
		// The loading view is inflated only with the fragment's view, so it is checked for null
		// before its visibility is read.
		Backend.waitFor(() -> host.findViewById(R.id.ll_data_loading) != null
				&& host.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		return host;
	}

	private static int rows(ListView list) {
		// The wrapped adapter leaves out any header or footer, so this counts coupons only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static CouponDetailActivity detail(Intent intent) throws Exception {
		final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
		Backend.waitFor(() -> detail.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void theCouponsOfATypeAreListedAndARowOpensItsDetailAndUses() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		FragmentActivity host = couponList(0);
		ListView list = (ListView) host.findViewById(R.id.lv_coupon);
		// User 11 has two coupons of type 0.
		assertEquals(2, rows(list));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("示例商城50元现金券", ((TextView) second.findViewById(R.id.coupon_item_name)).getText().toString());

		// Clicking the second coupon starts its detail with coupon_id 3001 and coupon_zsb 500.
		list.performItemClick(second, 1, list.getAdapter().getItemId(1));
		Intent open = started(host, CouponDetailActivity.class);
		assertEquals(3001, open.getLongExtra("coupon_id", 0));
		assertEquals(500, open.getLongExtra("coupon_zsb", 0));
		final CouponDetailActivity detail = detail(open);
		assertEquals("示例商城50元现金券", text(detail, R.id.ent_tv_coupon_cost));
		assertTrue(text(detail, R.id.ent_tv_coupon_balance).contains("35.5"));
		assertEquals("抵用搜悦币：500", text(detail, R.id.ent_tv_coupon_pay_money));
		final ExpandableListView uses = (ExpandableListView) detail.findViewById(R.id.ent_lv_coupon_consume_record);
		// The usage-record list expands its first group once the records load, and the two uses of
		// coupon 3001 appear under it.
		Backend.waitFor(() -> uses.isGroupExpanded(0));
		assertEquals(2, uses.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void aTypeWithoutCouponsAndACouponNeverUsedShowTheirEmptyStates() throws Exception {
		Backend.signIn(12, "tok-bob", "");
		FragmentActivity host = couponList(1);
		// User 12 has no coupons of type 1, so the empty view is shown with its text.
		assertEquals(View.VISIBLE, host.findViewById(R.id.ll_no_coupon).getVisibility());
		assertEquals(host.getString(R.string.ent_no_used_coupon), text(host, R.id.tv_no_coupon));

		// The detail is opened directly with an id and a create_time string, with no list row
		// involved.
		Intent unused = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
				.putExtra("coupon_id", 3004L).putExtra("create_time", "1700200000000");
		final EntSideIndicator marker = (EntSideIndicator) detail(unused)
				.findViewById(R.id.ent_indicator_coupon_consume_record);
		// Coupon 3004 has no usage records, so the record indicator moves to its empty state.
		Backend.waitFor(() -> marker.getState() == EntSideIndicator.STATE_EMPTY);
	}
}

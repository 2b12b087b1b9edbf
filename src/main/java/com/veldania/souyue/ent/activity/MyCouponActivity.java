/*
 * Shows the user's coupons in a swiping pager under a tab strip, with one page for each entry of
 * the my_coupon_tabs string array. The pager's adapter builds each page's CouponListFragment from
 * its position alone. That means the order of the titles in that array decides which coupon type
 * each tab shows.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.ui.indicator.IcommonTabPageIndicator;

/**
 * The user's coupons: a tab for each coupon type (0 unused, 1 used), each a CouponListFragment.
 */
public class MyCouponActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sy_icomments_layout);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.my_coupon);
		final String[] titles = getResources().getStringArray(R.array.my_coupon_tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The page position is passed straight on as the coupon type, so the tab order and
				// the type numbers must stay in step.
				return CouponListFragment.newInstance(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getCount() {
				// The page count follows the string array, so adding a title adds a page whose
				// position is passed on as a new type.
				return titles.length;
			}
		});
		((IcommonTabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}
}

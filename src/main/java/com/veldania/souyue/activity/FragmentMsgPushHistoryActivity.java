/*
 * Shows push history in two pages, system recommendations and then user recommendations, in a
 * ViewPager linked to a tab indicator. Both fragments are created once in onCreate and kept in the
 * fragments list. The adapter reads that list for each page and for the page count, and it picks
 * each title from the position.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.SysPushHistoryFragment;
import com.veldania.souyue.fragment.UserPushHistoryFragment;
import com.veldania.souyue.ui.indicator.IcommonTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentMsgPushHistoryActivity extends RightSwipeActivity implements View.OnClickListener {
	/**
	 * List order fixes page positions: 0 is the system fragment and 1 is the user fragment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private SysPushHistoryFragment sysPushFragment;
	private UserPushHistoryFragment userPushFragment;
	
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private IcommonTabPageIndicator tabIndicator;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_msgpush_history_new);
		
		sysPushFragment = new SysPushHistoryFragment();
		userPushFragment = new UserPushHistoryFragment();
		
		fragments.add(sysPushFragment);
		fragments.add(userPushFragment);
		
		pagerAdapter = new PushHistoryPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 5 is more than the two pages, so once both are created neither is released
		// when the user swipes.
		viewPager.setOffscreenPageLimit(5);
		
		tabIndicator = (IcommonTabPageIndicator) findViewById(R.id.indicator);
		
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

	}

	@Override
	public void onClick(View arg0) {


	}

	final class PushHistoryPagerAdapter extends FragmentPagerAdapter {

		public PushHistoryPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public final Fragment getItem(int position) {
			return fragments.get(position);

		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// Position 0 gets the system title, and every other position gets the user title.
			return position == 0 ? getResources().getString(
					R.string.push_system_recommend) : getResources()
					.getString(R.string.push_user_recommend);
		}

		@Override
		public final int getCount() {
			// With the two fragments added in onCreate, this returns 2.
			return fragments != null ? fragments.size() : 0;
		}
	}

}

/*
 * Shows the user's own comments and the replies to them in two tabs. Each tab is an
 * ICommentarysFragment built from its tab title and the current user's token. The user is read
 * once, when the activity object is constructed, and an empty token is passed if there is none.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.fragment.ICommentarysFragment;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.indicator.IcommonTabPageIndicator;
import com.veldania.souyue.utils.UserManager;

public class ICommentaryActivity extends BaseActivity 
{
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private IcommonTabPageIndicator tabIndicator;
	
	/**
	 * This is read at construction, so a login or logout while the activity is open is not seen by
	 * its fragments.
	 */
	private User user = UserManager.getInstance().getUser();
	/**
	 * These entries are both the page titles and the first argument passed to
	 * ICommentarysFragment.newInstance, and their count sets the number of pages.
	 */
	public static final String[] TAB_TITLES = { "我的评论", "回复我的" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.sy_icomments_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabIndicator = (IcommonTabPageIndicator) findViewById(R.id.indicator);
		pagerAdapter = new CommentaryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		super.onCreate(savedInstanceState);
	}
	
	final class CommentaryPagerAdapter extends FragmentPagerAdapter 
	{
		public CommentaryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position)
		{
			// Each call builds a new fragment. The position is reduced modulo the title count, so
			// position 3 would map to "回复我的".
			Fragment fragment = ICommentarysFragment.newInstance(
						TAB_TITLES[position % TAB_TITLES.length],
						user != null ? user.token() : "");
			return fragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return TAB_TITLES[position % TAB_TITLES.length];
		}

		@Override
		public final int getCount() {
			return TAB_TITLES.length;
		}
	}
}

/*
 * Supplies a FragmentPagerAdapter with its pages from a list of fragments, position by position,
 * so the number of pages is always the list's size.
 */
package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a keyword or interest page, one fragment per tab.
 */
public class SrpPagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> fragments = new ArrayList<Fragment>();

	public SrpPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public SrpPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so changes the caller makes to it later show up through
		// getItem and getCount.
		this.fragments = fragments;
	}

	public void setFragments(List<? extends Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

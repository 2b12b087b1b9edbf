package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veldania.souyue.fragment.SystemRecommendFragmentV2;
import com.veldania.souyue.module.GroupKeywordItem;

import java.util.List;

/**
 * The pages of an RSS group: one news list per source, from the source's URL. Each list follows
 * the picture setting itself (SystemRecommendFragmentV2), so imageEnabled is not passed on.
 */
public class RssPagerAdapter extends FragmentStatePagerAdapter {

	private final List<GroupKeywordItem> items;

	public RssPagerAdapter(FragmentManager fm, List<GroupKeywordItem> items, boolean imageEnabled) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return SystemRecommendFragmentV2.newInstance(items.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).title();
	}
}

/*
 * Reacts to a tap on the already selected navigation tab. A null navigationBars list and tab 0 do
 * nothing. For any other tab, openMode 1 loads the tab's url in place through loadNavigation, any
 * other mode calls openNavigationDetail with the tab's title and md5 and a fixed 3, and either
 * path records a reselect event.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

final class NavigationTabReselectListener implements TabPageIndicator.OnTabReselectedListener {
	final DetailActivity0001 activity;

	NavigationTabReselectListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onTabReselected(int position) {
		if (activity.navigationBars == null) {
			return ;
		} else {
			NavigationBar navigationbar = (NavigationBar)activity.navigationBars.get(position);
			// The first tab is neither reopened nor tracked.
			if (position == 0) {
			} else {
				if (activity.openMode == 1) {
					activity.loadNavigation(navigationbar.url(), navigationbar.title(), navigationbar.md5());
				} else {
					DetailActivity0001.openNavigationDetail(activity, activity.keyword, activity.srpId, activity.srpId, activity.srpUrl, navigationbar.title(), navigationbar.md5(), 3);
				}
				EventTracker.trackTabReselect(activity);
			}
			return ;
		}
	}
}

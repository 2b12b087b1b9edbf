/*
 * Handles a reselected navigation tab by reopening that tab's content and logging the event. Index
 * 0 does nothing.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

final class TabReselectListener implements TabPageIndicator.OnTabReselectedListener {
    final DetailActivity0001 activity;

    TabReselectListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(int index) {
        if (activity.navigationBars != null) {
            // index must be a valid position in navigationBars.
            NavigationBar navigationBar = activity.navigationBars.get(index);
            if (index != 0) {
                // openMode 1 loads the tab inside this activity. Any other mode opens a new detail
                // with srpId passed twice and mode 3.
                if (activity.openMode == 1) {
                    activity.loadNavigation(navigationBar.url(), navigationBar.title(), navigationBar.md5());
                } else {
                    DetailActivity0001.openNavigationDetail(activity, activity.keyword, activity.srpId, activity.srpId, activity.srpUrl, navigationBar.title(), navigationBar.md5(), 3);
                }
                EventTracker.trackTabReselect(activity);
            }
        }
    }
}

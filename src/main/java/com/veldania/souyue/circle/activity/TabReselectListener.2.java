package com.veldania.souyue.circle.activity;

import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

/**
 * Handles a tab tapped again while already selected. Tab 0 never reloads, and nothing happens
 * until navigationBars is set.
 */
final class TabReselectListener implements TabPageIndicator.OnTabReselectedListener{
    final DetailLoadModuleActivity activity;
    TabReselectListener(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(int index) {
        if(activity.navigationBars != null){
            NavigationBar mNavigationItem = activity.navigationBars.get(index);
            if(index != 0){
                // Mode 1 reloads the entry by its URL. Any other mode reloads it as a module,
                // passing srpId twice and 3 as the last argument.
                if(activity.navigationMode==1) {
                    activity.loadNavigation(mNavigationItem.url(),  mNavigationItem.title(), mNavigationItem.md5());
                } else {
                    DetailLoadModuleActivity.loadModule(activity, activity.keyword, activity.srpId, activity.srpId, activity.moduleName, mNavigationItem.title(), mNavigationItem.md5(), 3);
                }
                //切换频道的统计
                EventTracker.onChannelSwitch(activity);
            }
        }
    }
}

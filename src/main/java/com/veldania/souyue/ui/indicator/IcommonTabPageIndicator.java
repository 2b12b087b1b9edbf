/*
 * Builds one equal-width tab per page of a ViewPager's adapter and keeps the selected tab in step
 * with the pager. setViewPager needs the pager's adapter already set. It makes this view the page
 * change listener, rebuilds the tabs and selects the current page's tab, and onPageSelected then
 * marks the matching child on each change.
 */
package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * A row of tabs over a ViewPager, one per page, named by the adapter's page titles. Tapping a
 * tab shows its page; the tab of the page shown is selected.
 */
public class IcommonTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	public IcommonTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener holds a single listener, so any listener set on the pager
		// earlier stops getting events.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(R.color.tab_text));
			tab.setBackgroundResource(R.drawable.main_tab_background);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the row equally; with 4 pages each tab gets a quarter.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// No page change event comes for the page already shown, so its tab is selected here.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

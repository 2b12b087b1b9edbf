/*
 * Builds a horizontally scrolling strip of text tabs, one per page of a bound ViewPager, and keeps
 * the highlight on the pager's selected page. setViewPager makes the strip the pager's page-change
 * listener and calls notifyDataSetChanged. That method rebuilds every tab from the adapter and
 * then calls setCurrentItem. Tapping a tab only moves the pager; the pager's selection then
 * returns through onPageSelected to setCurrentItem, which colours the tabs and scrolls the chosen
 * one toward the centre.
 */
package com.veldania.souyue.ent.ui.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * A strip of tabs over a ViewPager, one per page: the page title from the adapter, and its icon
 * when the adapter is an IconPagerAdapter. Tapping a tab shows its page; the tab of the page on
 * show is highlighted. Call notifyDataSetChanged after the titles change.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to at least the strip's width, so the weighted tabs
		// can share that width.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows the tabs of the pager's pages and follows its page changes. */
	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager has no adapter.");
		}
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's titles and icons. */
	public void notifyDataSetChanged() {
		// Tabs are cleared first so a rebuild keeps no old tabs; with no pager bound, the strip
		// stays empty.
		tabLayout.removeAllViews();
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter
				? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			int iconResId = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
			// A null title becomes an empty string, and an icon id of 0 means the tab has no icon.
			addTab(i, title == null ? "" : title, iconResId);
		}
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		// Highlights the pager's current page, which also passes that item back to the pager.
		setCurrentItem(Math.max(viewPager.getCurrentItem(), 0));
		requestLayout();
	}

	private void addTab(final int index, CharSequence title, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setMaxLines(1);
		tab.setEllipsize(TextUtils.TruncateAt.END);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Uses 10 dp of padding on each side and half that between icon and text, which is 15 and
		// 7 px at density 1.5.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, padding, padding, padding);
		tab.setCompoundDrawablePadding(padding / 2);
		tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		tab.setBackgroundResource(R.drawable.ent_tab_indicator);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(index);
			}
		});
		// Zero width with weight 1 gives every tab an equal share of the row.
		tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/** Shows the page at item and highlights its tab. */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.ent_tab_text_selected
					: R.color.ent_tab_text));
			if (selected) {
				// Scrolls so the tab's centre lines up with the strip's centre: a 100 px tab at
				// left 300 in a 400 px strip scrolls to 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlight in step whether the page changed by swiping, by tapping a tab or
		// from code.
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

package com.veldania.souyue.ent.ui.viewpagerindicator;

/**
 * A pager adapter whose pages have icons, shown by TabPageIndicator beside each tab's title.
 */
public interface IconPagerAdapter {

	/** The drawable id of the icon of the page at index; 0 for none. */
	int getIconResId(int index);

	int getCount();
}

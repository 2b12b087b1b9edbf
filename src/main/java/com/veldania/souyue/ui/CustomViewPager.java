package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager the app's pages use, with ViewPagerWithTips' edge swipes.
 */
public class CustomViewPager extends ViewPagerWithTips {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The distance in pixels of a swipe to the right on the first page that goes back. */
	public void setBackSlideDistance(float distance) {
		slideDistance = distance;
	}
}

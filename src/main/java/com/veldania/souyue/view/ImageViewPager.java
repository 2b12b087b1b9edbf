/*
 * A ViewPager with just the two standard constructors; layouts that name it in XML are inflated
 * through the AttributeSet one.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a banner's pictures.
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
